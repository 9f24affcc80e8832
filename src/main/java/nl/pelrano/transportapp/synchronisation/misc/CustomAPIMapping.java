package nl.pelrano.transportapp.synchronisation.misc;

/**
 * How one column is filled from a JSON row: the JSON key, the type of its value and, for OBJECT
 * and OBJECT_ARRAY, the mapping of the nested object(s). No mapping is given a default value, so
 * hasDefaultValue() is false and the JSON value is written.
 */
public class CustomAPIMapping {

    public enum MappingType {
        STRING, INTEGER, DOUBLE, DATETIME, OBJECT, OBJECT_ARRAY
    }

    private String key;
    private MappingType type;
    private Object defaultValue;
    private CustomAPIMappingNestedObject nestedObject;

    public CustomAPIMapping(String key, MappingType type) {
        this.key = key;
        this.type = type;
    }

    public CustomAPIMapping(String key, MappingType type, CustomAPIMappingNestedObject nestedObject) {
        this(key, type);
        this.nestedObject = nestedObject;
    }

    public String getKey() {
        return this.key;
    }

    public MappingType getType() {
        return this.type;
    }

    public CustomAPIMappingNestedObject getNestedObject() {
        return this.nestedObject;
    }

    public boolean hasDefaultValue() {
        return this.defaultValue != null;
    }

    public String getDefaultValueString() {
        return this.defaultValue.toString();
    }

    public Integer getDefaultValueInteger() {
        return ((Number) this.defaultValue).intValue();
    }

    public Double getDefaultValueDouble() {
        return ((Number) this.defaultValue).doubleValue();
    }
}
