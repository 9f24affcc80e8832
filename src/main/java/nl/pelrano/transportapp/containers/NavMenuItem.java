package nl.pelrano.transportapp.containers;

/**
 * Represents the items text which can be set in a row for the MainActivity navigation
 */
public class NavMenuItem implements NavRowItem {

    /**
     * The menu title
     */
    public final String title;

    /**
     * The name of the icon drawable
     */
    public final String icon;

    /**
     * The counter text
     */
    public String count = "0";

    /**
     * Whether the counter is shown
     */
    public boolean isCounterVisible = false;

    /**
     * Constructor
     * @param title is the title to set
     * @param icon is the name of the icon drawable
     */
    public NavMenuItem(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    /**
     * Always false: a menu entry is never the profile header.
     */
    @Override
    public boolean isProfile() {
        return false;
    }
}
