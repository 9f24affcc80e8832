package nl.pelrano.transportapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time formatting.
 */
public class C14Date {

    /**
     * The current date and time in the given SimpleDateFormat pattern.
     */
    public static String currentDate(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * A number in a String.format pattern, e.g. 5 with "%02d" gives "05".
     */
    public static String timeFormat(long value, String format) {
        return String.format(format, value);
    }
}
