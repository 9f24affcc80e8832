package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row: a label with an optional description
 **/
public class RowDescriptionLabeledItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the label
     */
    public final String label;

    /**
     * This member represents the description; null hides it
     */
    public final String description;

    /**
     * Constructor
     * @param id
     * @param label
     * @param description
     */
    public RowDescriptionLabeledItem(int id, String label, String description) {
        this.id = id;
        this.label = label;
        this.description = description;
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
        return RowType.DESCRIPTION_LABEL;
    }
}
