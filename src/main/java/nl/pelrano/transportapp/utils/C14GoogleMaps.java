package nl.pelrano.transportapp.utils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class C14GoogleMaps {
    public static void addMarker(GoogleMap googleMap, LatLng location, String title) {
        googleMap.addMarker(
            new MarkerOptions()
                .position(location)
                .title(title)
        );
    }

    /**
     * Move camera to the given map location.
     * @param googleMap the map
     * @param location the location
     */
    public static void moveToCurrentLocation(GoogleMap googleMap, LatLng location) {
        // Jumps straight to the location at zoom 10.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 10));

        // Zoom in, animating the camera.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(10), 1, null);
    }
}
