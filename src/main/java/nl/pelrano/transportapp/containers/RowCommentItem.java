package nl.pelrano.transportapp.containers;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;

/**
 * Holds two separate ids: id for the row in the list and assignmentId for the assignment, plus
 * button text and vvoName.
 */
public class RowCommentItem implements RowItem {

    /**
     * This member represents the item id
     */
    private final int id;

    public final Long assignmentId;
    public final String btnText;
    public final String vvoName;

    /**
     * Constructor
     * @param id is the int which identifies the field in the list
     * @param aId
     * @param text
     * @param vvo
     */
    public RowCommentItem(int id, Long aId, String text, String vvo) {
        // aId may be null, since it is a boxed Long and is stored unchecked.
        this.id = id;
        this.assignmentId = aId;
        this.btnText = text;
        this.vvoName = vvo;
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
        return RowType.COMMENT_VIEW_CALLER;
    }
}
