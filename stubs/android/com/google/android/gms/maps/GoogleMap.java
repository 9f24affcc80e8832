package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' GoogleMap (no map renderer is rebuilt): keeps the markers
 * added to it and where its camera points, and draws nothing.
 */
public class GoogleMap {
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;

    /**
     * Told when an animated camera move ends or is cancelled.
     */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public void addMarker(MarkerOptions options) {
        this.markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            this.cameraTarget = update.target;
        }
        this.cameraZoom = update.zoom;
    }

    /**
     * Moves at once, as nothing is drawn, then tells the callback if there is one.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }
}
