package nl.pelrano.transportapp.utils;

public class C14Text {
    public static String cutString(String string, int maxLenght) {
        String ret = string;
        // A string of exactly maxLenght also gets "...", so "abcdef" at 3 becomes "abc..."; a null
        // string throws.
        if(string.length() >= maxLenght) {
            ret = string.substring(0, maxLenght) + "...";
        }

        return ret;
    }
}
