package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowAmountInputLabeledItem implements RowItem {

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
    public int value = 0;

    /**
     * This member represents the outline value
     * Default value is true
     */
    public boolean outline = true;

    /**
     * Constructor
     * @param id is the int to idenfy the field
     * @param label as string
     * @param value as int
     */
    public RowAmountInputLabeledItem(int id, String label, int value) {
        // outline keeps its default of true.
        this.id = id;
        this.label = label;
        this.value = value;
    }

    /**
     * Constructor
     * @param id is the int to idenfy the field
     * @param label as string
     * @param value as int
     * @param outline as boolean
     */
    public RowAmountInputLabeledItem(int id, String label, int value, boolean outline) {
        // Same as the three-argument constructor but with an explicit outline.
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
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.AMOUNT_INPUT_LABEL;
    }

    /**
     * Methode to return value as a string to show on UI.
     * When value is 0, empty string is retruned.
     * @return
     */
    public String getValueAsString() {
        // 0 also means no amount, so a real 0 is shown as an empty field. E.g. 5 gives "5", 0
        // gives "".
        return (value == 0) ? "" : String.valueOf(value);
    }

    /**
     * Methode to set value. Value is set as string, and
     * can be parse to an int.
     *
     * @param v
     */
    public void setValue(String v) {
        // An empty field, as shown for 0, stores 0. parseInt throws NumberFormatException on
        // other non-numeric text.
        value = v.isEmpty() ? 0 : Integer.parseInt(v);
    }

}
