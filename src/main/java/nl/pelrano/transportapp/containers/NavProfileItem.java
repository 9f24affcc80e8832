package nl.pelrano.transportapp.containers;

import android.graphics.drawable.Drawable;

/**
 * Represents the items text which can be set in a row for the MainActivity navigation
 */
public class NavProfileItem implements NavRowItem {

    /**
     * The profile name
     */
    public final String name;

    /**
     * The profile e-mail
     */
    public final String email;

    /**
     * The optional profile picture
     */
    public Drawable picture;

    /**
     * Always set the background picture
     */
    public final Drawable holderBg;

    /**
     * Constructor
     * @param n is the name to set
     * @param e is the e-mail to set
     * @param bg is the picture set on the background of the profile header
     * @param p is the profile picture to set
     */
    public NavProfileItem(String n, String e, Drawable bg, Drawable p) {
        // All four fields are set here; picture may still be null if p is null.
        name = n;
        email = e;
        picture = p;
        holderBg = bg;
    }

    /**
     * Constructor
     * @param n is the name to set
     * @param e is the e-mail to set
     * @param bg is the picture set on the background of the profile header
     */
    public NavProfileItem(String n, String e, Drawable bg) {
        // Without a picture argument, picture stays null. It is not final, so it can be assigned
        // later.
        name = n;
        email = e;
        holderBg = bg;
    }

    /**
     * Always true for this class, marking this row as the profile header.
     */
    @Override
    public boolean isProfile() {
        return true;
    }
}
