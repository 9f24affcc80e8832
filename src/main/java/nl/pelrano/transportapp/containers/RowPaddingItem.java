package nl.pelrano.transportapp.containers;

import android.graphics.drawable.Drawable;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 **/
public class RowPaddingItem implements RowItem {

    /**
     * This member represents the padding for this Padding.
     */
    public final Integer padding;

    /**
     * This member represents the backgroundcolor for this PaddingItem
     */
    public Drawable backgroundColor;

    /**
     * Constructor
     * @param dp is the padding
     */
    public RowPaddingItem(int dp) {
        // Unlike RowDividerItem, the padding is stored as given, not doubled; backgroundColor
        // stays null.
        padding = dp;
    }

    /**
     * Constructor
     * @param dp
     * @param bg
     */
    public RowPaddingItem(int dp, Drawable bg) {
        // Same padding as the one-argument constructor, plus a background that may be null.
        this.padding = dp;
        backgroundColor = bg;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.PADDING;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // Every padding row reports id 0.
        return 0;
    }
}
