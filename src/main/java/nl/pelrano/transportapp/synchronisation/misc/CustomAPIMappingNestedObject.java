package nl.pelrano.transportapp.synchronisation.misc;

import java.util.Map;

/**
 * A nested JSON object (or array of objects) that is written to a table of its own.
 */
public class CustomAPIMappingNestedObject {
    /** Column name -> the mapping of the JSON value to write in it. */
    public Map<String, CustomAPIMapping> mapping;
    public String tablename;

    public CustomAPIMappingNestedObject(String tablename, Map<String, CustomAPIMapping> mapping) {
        this.tablename = tablename;
        this.mapping = mapping;
    }
}
