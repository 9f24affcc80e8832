package nl.pelrano.transportapp.containers;

/**
 * Common type for assignment list rows, both section headers and assignment entries.
 */
public interface AssignmentsRowItem {

    /**
     * Getter for sequence variable
     * @return
     */
    public Integer getSequence();

    /**
     * When an item is a section
     *
     * @return
     */
    public boolean isSection();
}
