package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' LatLng (no map renderer is rebuilt): the app only passes
 * it on, so it holds nothing.
 */
public class LatLng {
}
