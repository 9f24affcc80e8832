package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services' CameraUpdate (no map renderer is rebuilt): a camera move
 * that GoogleMap takes and does not draw.
 */
public class CameraUpdate {
}
