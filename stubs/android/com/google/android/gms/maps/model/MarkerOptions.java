package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' MarkerOptions (no map renderer is rebuilt): takes the
 * position and title of a marker to add to a GoogleMap, which draws nothing.
 */
public class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }
}
