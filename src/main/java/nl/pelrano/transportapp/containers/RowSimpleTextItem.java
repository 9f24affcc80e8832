package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

public class RowSimpleTextItem implements RowItem {

    private final int id;

    public final String label;

    /**
     * Constructor
     * @param id is the int to idenfy the field
     * @param label as string
     */
    public RowSimpleTextItem(int id, String label) {
        // id and label are both fixed, so equality between two items never changes.
        this.id = id;
        this.label = label;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public RowType getType() {
        return RowType.SIMPLE_TEXT_ITEM;
    }

    /**
     * Equals
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        // Any other row type, or null, is never equal.
        if ( o instanceof RowSimpleTextItem) {
            RowSimpleTextItem row = (RowSimpleTextItem) o;
            // Equal when id and label match. A null label on this item makes this line throw.
            return row.getId() == id && row.label.equals(label);
        }
        return false;
    }
}
