package nl.pelrano.transportapp.entities;

/**
 * The kind of a transport assignment. The names are the upper-cased assignment_type values.
 */
public enum TransportAssignmentType {
    LOADING("Laden"),
    UNLOADING("Lossen"),
    UNKNOWN("Onbekend"),
    COUPLING("Koppelen"),
    DECOUPLING("Ontkoppelen");

    private final String translation;

    TransportAssignmentType(String translation) {
        this.translation = translation;
    }

    /** The Dutch word shown before the city, e.g. "Laden". */
    public String translated() {
        return this.translation;
    }
}
