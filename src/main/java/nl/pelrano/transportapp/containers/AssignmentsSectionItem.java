package nl.pelrano.transportapp.containers;

/**
 * This class represents a section header in the assignments list
 */
public class AssignmentsSectionItem implements AssignmentsRowItem {

    /**
     * This member represents the title
     */
    public final String title;

    /**
     * Constructor for AssignmentsSectionItem
     * @param title a string thats is the title
     */
    public AssignmentsSectionItem(String title) {
        // A section only holds a title; it has no assignment behind it.
        this.title = title;
    }

    /**
     * Getter for sequence, always 0 for a section
     * @return
     */
    @Override
    public Integer getSequence() {
        // Every header reports the same sequence, 0, whatever its title.
        return 0;
    }

    /**
     * When an item is a section
     *
     * @return
     */
    @Override
    public boolean isSection() {
        // Lets the list tell headers from assignment rows.
        return true;
    }


}
