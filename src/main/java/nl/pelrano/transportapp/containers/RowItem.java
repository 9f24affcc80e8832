package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * An item that can be put in the list as a row
 **/
public interface RowItem {

    /**
     * This methode returns the id.
     * @return int
     */
    public int getId();

    /**
     * This methode returns the type
     * @return RowType Object
     */
    public RowType getType();
}
