package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Row with a link text and an icon name; both are fixed after construction.
 */
public class RowSimpelIntentLinkerIconItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the link text to show
     */
    public final String linkText;


    /**
     * This member represente the link icon to show
     */
    public final String icon;


    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param icon is the link icon to set
     * @param linkText is the link text to set
     */
    public RowSimpelIntentLinkerIconItem(int id, String icon, String linkText) {
        // The icon comes before linkText in the parameters, unlike the field order.
        this.id = id;
        this.icon = icon;
        this.linkText = linkText;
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
        // The type is fixed; id, icon and text vary per item.
        return RowType.SIMPLE_INTENT_LINKER;
    }
}
