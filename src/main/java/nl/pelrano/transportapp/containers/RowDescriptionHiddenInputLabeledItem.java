package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Final class. value and outline stay writable after construction, while id and label do not.
 */
public final class RowDescriptionHiddenInputLabeledItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the label
     */
    public final String label;

    /**
     * This member represents the initial value
     */
    public String value;

    /**
     * This member represents the outline value
     * Default value is true, when adding to the list, you can set this value to one of both
     */
    public boolean outline = true;

    /**
     * Constructor
     * @param id
     * @param label
     * @param value
     */
    public RowDescriptionHiddenInputLabeledItem(int id, String label, String value) {
        // outline keeps its default of true.
        this.id = id;
        this.label = label;
        this.value = value;
    }

    /**
     * Constructor
     * @param id
     * @param label
     * @param value
     * @param outline
     */
    public RowDescriptionHiddenInputLabeledItem(int id, String label, String value, boolean outline) {
        // Same as the three-argument constructor but with an explicit outline.
        this.id = id;
        this.label = label;
        this.outline = outline;
        this.value = value;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        // The row type is the only thing that separates this from RowDescriptionInputLabeledItem's
        // data.
        return RowType.DESCRIPTION_HIDDEN_INPUT_LABEL;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        return id;
    }
}
