package nl.pelrano.transportapp.containers;

import android.view.View;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public final class RowNavigateActivityButtonItem implements RowItem {

    /**
     * This member represents the button text
     */
    public String buttonText;

    /**
     * This member represents the OnClickListener
     */
    public View.OnClickListener onClickListener;

    /**
     * Constructor
     * @param text
     * @param listener
     */
    public RowNavigateActivityButtonItem(String text, View.OnClickListener listener) {
        // Both fields stay public and writable; the listener may be null.
        this.buttonText = text;
        this.onClickListener = listener;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.NAVIGATE_ACTIVITY_BUTTON;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // Every such button reports id 0, so ids cannot tell them apart.
        return 0;
    }
}
