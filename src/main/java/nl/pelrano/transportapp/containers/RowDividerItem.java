package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowDividerItem implements RowItem {

    /**
     * This member represents the padding for this Divider.
     */
    public final Integer padding;

    /**
     * Constructor
     * @param dp is the padding, which is doubled
     */
    public RowDividerItem(int dp) {
        // Padding is twice the given value; e.g. 8 gives 16.
        padding = dp*2;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.DIVIDER;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // Every divider reports id 0, so ids cannot tell dividers apart.
        return 0;
    }

}
