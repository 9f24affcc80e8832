package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowLocationIconItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the location
     */
    public final String location;

    /**
     * This member represents the Google Maps data for the location
     */
    public final GoogleMapsItem googleMapsItem;


    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param location is the location text to set
     * @param gmaps represents all Google Maps data
     */
    public RowLocationIconItem(int id, String location, GoogleMapsItem gmaps) {
        // gmaps is stored as given; it may be null and is not copied.
        this.id = id;
        this.location = location;
        // The same GoogleMapsItem can be shared with other rows, and its fields stay mutable.
        this.googleMapsItem = gmaps;
    }


    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        // The type is fixed; id, text and map data vary per item.
        return RowType.LOCATION_ICON;
    }
}
