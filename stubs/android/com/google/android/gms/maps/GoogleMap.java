package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for Google Play services' GoogleMap (no map renderer is rebuilt): takes the markers
 * and camera moves the app hands it, and draws nothing.
 */
public class GoogleMap {

    /**
     * The type of animateCamera's callback; the app passes none.
     */
    public interface CancelableCallback {
    }

    public void addMarker(MarkerOptions options) {
    }

    public void moveCamera(CameraUpdate update) {
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
    }
}
