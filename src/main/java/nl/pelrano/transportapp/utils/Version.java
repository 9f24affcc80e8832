package nl.pelrano.transportapp.utils;

/**
 * A dotted version number such as "1.13.1". Parts are compared as numbers, a missing part counts
 * as 0.
 */
public class Version implements Comparable<Version> {
    private final String version;

    public Version(String version) {
        this.version = version;
    }

    /**
     * Returns -1 when this version is older than the other, 1 when newer and 0 when equal.
     */
    @Override
    public int compareTo(Version other) {
        String[] thisParts = this.version.split("\\.");
        String[] otherParts = other.version.split("\\.");
        int length = Math.max(thisParts.length, otherParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int otherPart = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;
            if (thisPart < otherPart) {
                return -1;
            }
            if (thisPart > otherPart) {
                return 1;
            }
        }
        return 0;
    }
}
