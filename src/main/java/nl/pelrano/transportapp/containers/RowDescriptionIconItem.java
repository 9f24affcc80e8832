package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowDescriptionIconItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the jobDescription for this row
     */
    public final String jobDescription;

    /**
     * This member represents the name of the icon for this row.
     */
    public String icon;


    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param jobDescription is the actual title text to set
     */
    public RowDescriptionIconItem(int id, String jobDescription) {
        // The description is stored as given, null included.
        this.id = id;
        this.jobDescription = jobDescription;
        // Default icon name. icon is not final, so it can be replaced after construction.
        this.icon = "row_item_description_grey_24dp";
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
        // The type is fixed; id and description vary per item.
        return RowType.DESCRIPTION_ICON;
    }
}
