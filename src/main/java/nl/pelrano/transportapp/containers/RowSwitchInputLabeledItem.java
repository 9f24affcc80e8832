package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowSwitchInputLabeledItem implements RowItem {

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
    public boolean value;

    /**
     * This member represents the outline value
     * Default value is true
     */
    public boolean outline = true;

    /**
     * These members represents the on / off text for this Switch
     */
    public String onText, offText;

    /**
     * Constructor (basic)
     * @param id is the int to idenfy the field
     * @param label as string
     * @param value as boolean
     */
    public RowSwitchInputLabeledItem(int id, String label, boolean value) {
        // onText and offText stay null; outline keeps its default of true.
        this.id = id;
        this.label = label;
        this.value = value;
    }

    /**
     * Constructor (advanced with on/off Text, but outline = true)
     * @param id is the int to idenfy the field
     * @param label as string
     * @param value as boolean
     * @param onText as String
     * @param offText as String
     */
    public RowSwitchInputLabeledItem(int id, String label, boolean value, String onText, String offText) {
        // outline keeps its default of true.
        this.id = id;
        this.label = label;
        this.value = value;
        this.onText = onText;
        this.offText = offText;
    }

    /**
     * Constructor
     * @param id is the int to idenfy the field
     * @param label as string
     * @param value as boolean
     * @param outline as boolean
     */
    public RowSwitchInputLabeledItem(int id, String label, boolean value, boolean outline) {
        // onText and offText stay null with this constructor.
        this.id = id;
        this.label = label;
        this.outline = outline;
        this.value = value;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // The id is fixed; value, outline and the on/off texts remain writable.
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        // The type is fixed for every switch row.
        return RowType.SWITCH_INPUT_LABEL;
    }

}
