package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowWebViewLabeledItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the label
     */
    public final String label;
    /**
     * This item holds the html to display.
     */
    public final String html;

    /*
    ** Constructor
     */
    public RowWebViewLabeledItem(int itemId, String label, String html) {
        // itemId is stored as the row id; label and html are stored as given.
        this.id = itemId;
        this.label = label;
        this.html = html;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // The id is fixed at construction.
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.WEBVIEW_LABEL;
    }
}
