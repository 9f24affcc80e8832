package nl.pelrano.transportapp.utils;

public class C14Text {
    public static String cutString(String string, int maxLenght) {
        String ret = string;
        // Only a string longer than maxLenght is cut and gets "...", so "abcdef" at 3 becomes
        // "abc..." and "abc" stays; a null string throws.
        if(string.length() > maxLenght) {
            ret = string.substring(0, maxLenght) + "...";
        }

        return ret;
    }
}
