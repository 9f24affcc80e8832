package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents a row showing an e-mail address as its label; tapping it opens a mail app
 */
public class EmailItem extends RowDescriptionLabeledItem {

    /**
     * Constructor
     * @param id
     * @param email the address shown as the label
     */
    public EmailItem(int id, String email) {
        super(id, email, null);
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.EMAIL_ITEM;
    }
}
