package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 */
public class RowContactPersonIconItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the contact person
     */
    public final String contactPerson;


    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param contactPerson is the contact person text to set
     */
    public RowContactPersonIconItem(int id, String contactPerson) {
        // The contact person text is stored as given, null included.
        this.id = id;
        this.contactPerson = contactPerson;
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
        // The type is fixed; only id and text vary per item.
        return RowType.CONTACT_PERSON_ICON;
    }
}
