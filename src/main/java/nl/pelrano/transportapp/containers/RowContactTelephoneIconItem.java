package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Row with a telephone number text and an id; both are fixed after construction.
 */
public class RowContactTelephoneIconItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the telephone number
     */
    public final String contactTelephone;


    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param contactTelephone is the telephone text to set
     */
    public RowContactTelephoneIconItem(int id, String contactTelephone) {
        // The number is stored as plain text, unchecked.
        this.id = id;
        this.contactTelephone = contactTelephone;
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
        // The type is fixed; only id and number vary per item.
        return RowType.CONTACT_TELEPHONE_ICON;
    }
}
