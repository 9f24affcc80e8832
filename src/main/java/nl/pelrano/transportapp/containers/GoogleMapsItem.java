/*
 * Holds a marker title and its latitude and longitude as plain mutable fields.
 */
package nl.pelrano.transportapp.containers;

public class GoogleMapsItem {

    public String markerTitle;
    public double latitude;
    public double longitude;

    public GoogleMapsItem(String markerTitle, double latitude, double longitude) {
        this.markerTitle = markerTitle;
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
