package nl.pelrano.transportapp.containers;

import android.text.TextWatcher;
import android.view.View;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Represents the items data which can be set in a row
 **/
public class RowDescriptionInputLabeledItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    /**
     * This member represents the label
     */
    public final String label;

    /**
     * This member represents the initial value
     */
    public String value;

    /**
     * This member represents the outline value
     * Default value is true, when adding to the list, you can set this value to one of both
     */
    public boolean outline = true;

    /**
     * This member represents the clicklistener
     * Set, when should an event occur when clicking on the row.
     */
    public View.OnClickListener listener;

    /**
     * This member represents the onfocuschangelistener (this is used besides the clicklister for edittext fields)
     */
    public View.OnFocusChangeListener focuslistener;

    /**
     * This member represents the TextWatcher for changes of the value
     */
    public TextWatcher watcher;

    /**
     * Constructor
     * @param id
     * @param label
     * @param value
     */
    public RowDescriptionInputLabeledItem(int id, String label, String value) {
        // outline keeps its default of true. listener, focuslistener and watcher stay null until
        // set on the public fields.
        this.id = id;
        this.label = label;
        this.value = value;
    }

    /**
     * Constructor
     * @param id
     * @param label
     * @param value
     * @param outline
     */
    public RowDescriptionInputLabeledItem(int id, String label, String value, boolean outline) {
        // Same as the three-argument constructor but with an explicit outline; the listeners and
        // watcher still start null.
        this.id = id;
        this.label = label;
        this.outline = outline;
        this.value = value;
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        // The id is fixed at construction; value, outline and the listeners remain writable.
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        // The type is fixed for every item of this class.
        return RowType.DESCRIPTION_INPUT_LABEL;
    }
}
