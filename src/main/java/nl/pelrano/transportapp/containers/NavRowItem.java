/*
 * Marks whether a navigation row is the profile header; NavProfileItem answers true.
 */
package nl.pelrano.transportapp.containers;

public interface NavRowItem {

    public boolean isProfile();
}
