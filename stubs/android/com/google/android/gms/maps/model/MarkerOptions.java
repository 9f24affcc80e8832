package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' MarkerOptions (no map renderer is rebuilt): the position and
 * title of a marker to add to a GoogleMap.
 */
public class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}
