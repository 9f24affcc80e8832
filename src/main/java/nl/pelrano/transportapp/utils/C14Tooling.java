package nl.pelrano.transportapp.utils;

import android.util.Patterns;

/**
 * Small checks.
 */
public class C14Tooling {

    /**
     * Whether the text is one e-mail address; false for null.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
