package nl.pelrano.transportapp.containers;

/**
 * Lets the inbox list tell section headers from ordinary entries.
 */
public interface InboxRowItem {

    /**
     * When an item is a section
     *
     * @return
     */
    public boolean isSection();
}
