package nl.pelrano.transportapp.synchronisation.misc;

import java.util.Map;

/**
 * One table to sync: its name (the API path, the name of the downloaded JSON file and, upper-cased,
 * the database table), an optional other API path and an optional custom mapping of columns to
 * JSON keys. Without a custom mapping every column is read from the JSON key of the same name.
 */
public class RegisterCarrier {
    private String tableName;
    private String customApiPath;
    private Map<String, CustomAPIMapping> customDatabaseAPIMapping;

    public RegisterCarrier(String tableName) {
        this(tableName, null, null);
    }

    /**
     * @param customDatabaseAPIMapping column name -> the mapping of the JSON value to write in it
     */
    public RegisterCarrier(String tableName, String customApiPath, Map<String, CustomAPIMapping> customDatabaseAPIMapping) {
        this.tableName = tableName;
        this.customApiPath = customApiPath;
        this.customDatabaseAPIMapping = customDatabaseAPIMapping;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getCustomApiPath() {
        return this.customApiPath;
    }

    public Map<String, CustomAPIMapping> getCustomDatabaseAPIMapping() {
        return this.customDatabaseAPIMapping;
    }
}
