package nl.pelrano.transportapp.containers;

import android.view.View;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row: a button with its text and click listener
 */
public class RowButtonItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the button text
     */
    public final String label;

    /**
     * This member represents the clicklistener of the button
     */
    public final View.OnClickListener listener;

    /**
     * Constructor
     * @param id
     * @param label
     * @param listener
     */
    public RowButtonItem(int id, String label, View.OnClickListener listener) {
        this.id = id;
        this.label = label;
        this.listener = listener;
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
        return RowType.BUTTON_ITEM;
    }
}
