package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowButtonBigItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     */
    public RowButtonBigItem(int id) {
        // A big button row carries nothing but its id.
        this.id = id;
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
        // The type is fixed; the id is the only per-item data.
        return RowType.BUTTON_BIG;
    }
}
