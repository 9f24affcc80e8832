package nl.pelrano.transportapp.synchronisation.utils;

/**
 * Helper for web requests of the account tasks. They send their requests through PostDataHelper;
 * this class has no members of its own.
 */
public class WebrequestHelper {
}
