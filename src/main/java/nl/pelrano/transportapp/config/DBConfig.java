/*
 * Names the database file and tells the sync engine which tables it fills and how the server's
 * JSON becomes their columns. RegisterSettingsForSync builds one RegisterCarrier per table and
 * hands the whole list to SyncConfig in one call. Four of the carriers get a column map built by
 * the private helpers: _mapping starts each map with the "_id" column read from the JSON key "id",
 * and _put adds further columns read from their lower-cased names. A related table is described by
 * its own map, wrapped with its table name in a CustomAPIMappingNestedObject and attached to the
 * parent's map under one entry.
 */
package nl.pelrano.transportapp.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.pelrano.transportapp.synchronisation.misc.CustomAPIMapping;
import nl.pelrano.transportapp.synchronisation.misc.CustomAPIMapping.MappingType;
import nl.pelrano.transportapp.synchronisation.misc.CustomAPIMappingNestedObject;
import nl.pelrano.transportapp.synchronisation.misc.RegisterCarrier;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

/**
 * The database file and the tables the sync engine fills. A table with a date or a nested object
 * gets a custom mapping, which lists all its columns (column name -> JSON key); the other tables
 * are mapped automatically.
 */
public enum DBConfig {
    /**
     * The only constant, so DBConfig.INSTANCE is the single shared instance.
     */
    INSTANCE;

    /**
     * DbOpenHelper opens the database under this name, so changing it makes the app open a
     * different, new file.
     */
    private static final String DB_NAME = "transportapp-db";

    public String getDbName() {
        return DB_NAME;
    }

    /**
     * Registers every synced table in the SyncConfig, replacing an earlier registration.
     */
    public void RegisterSettingsForSync() {
        List<RegisterCarrier> carriers = new ArrayList<>();

        // A custom mapping is needed here because location, company and truck arrive as nested
        // JSON objects, each written to its own table.
        carriers.add(new RegisterCarrier("transport_assignment", null, _transportAssignmentMapping()));
        // No column map is given, so these tables are left to the automatic mapping.
        carriers.add(new RegisterCarrier("meta_data"));
        carriers.add(new RegisterCarrier("question"));
        carriers.add(new RegisterCarrier("email", null, _emailMapping()));
        carriers.add(new RegisterCarrier("day_off", null, _dayOffMapping()));
        carriers.add(new RegisterCarrier("personal_dashboard", null, _personalDashboardMapping()));

        SyncConfig.INSTANCE.setRegisteredClassesForSync(carriers);
    }

    private Map<String, CustomAPIMapping> _transportAssignmentMapping() {
        // The location map describes rows of transport_assignment_location; for example, its CITY
        // column is read from the JSON key "city".
        Map<String, CustomAPIMapping> location = _mapping("_id", "id", MappingType.INTEGER);
        _put(location, MappingType.STRING, "CITY", "STREET", "HOUSENUMBER", "ZIPCODE", "COUNTRY", "LATITUDE", "LONGITUDE");

        Map<String, CustomAPIMapping> company = _mapping("_id", "id", MappingType.INTEGER);
        _put(company, MappingType.STRING, "NAME", "CONTACT_PERSON", "PHONENUMBER");

        Map<String, CustomAPIMapping> truck = _mapping("_id", "id", MappingType.INTEGER);
        _put(truck, MappingType.STRING, "TRUCK", "TRAILER");

        // For example, TIME_PLANNED is read as a DATETIME from "time_planned" and SEQUENCE as an
        // INTEGER from "sequence".
        Map<String, CustomAPIMapping> mapping = _mapping("_id", "id", MappingType.INTEGER);
        _put(mapping, MappingType.DATETIME, "TIME_PLANNED", "TIME_ACTUAL");
        _put(mapping, MappingType.STRING, "FREIGHT", "STATUS", "ASSIGNMENT_TYPE");
        _put(mapping, MappingType.INTEGER, "SEQUENCE", "TRIP", "EXTERNAL_TRIP_ID");
        // The JSON key "location" holds an object whose fields go to transport_assignment_location
        // under the location map.
        mapping.put("LOCATION_ID", new CustomAPIMapping("location", MappingType.OBJECT,
                new CustomAPIMappingNestedObject("transport_assignment_location", location)));
        mapping.put("COMPANY_ID", new CustomAPIMapping("company", MappingType.OBJECT,
                new CustomAPIMappingNestedObject("transport_assignment_company", company)));
        mapping.put("TRUCK_ID", new CustomAPIMapping("truck", MappingType.OBJECT,
                new CustomAPIMappingNestedObject("truck", truck)));
        return mapping;
    }

    private Map<String, CustomAPIMapping> _emailMapping() {
        Map<String, CustomAPIMapping> attachment = _mapping("_id", "id", MappingType.INTEGER);
        _put(attachment, MappingType.INTEGER, "EMAIL_ID");
        _put(attachment, MappingType.STRING, "FILENAME", "MIMETYPE", "FILE_PATH");

        Map<String, CustomAPIMapping> mapping = _mapping("_id", "id", MappingType.INTEGER);
        // READ is typed INTEGER, so it is read from "read" as a number.
        _put(mapping, MappingType.INTEGER, "TO_USER_ID", "READ");
        _put(mapping, MappingType.DATETIME, "CREATED_AT");
        _put(mapping, MappingType.STRING, "SENDER_NAME", "SENDER_EMAIL", "SUBJECT", "MESSAGE_HTML");
        // The attachments go to their own table; nothing is written in a column of the email.
        mapping.put("attachments", new CustomAPIMapping("attachments", MappingType.OBJECT_ARRAY,
                new CustomAPIMappingNestedObject("email_attachment", attachment)));
        return mapping;
    }

    private Map<String, CustomAPIMapping> _dayOffMapping() {
        Map<String, CustomAPIMapping> mapping = _mapping("_id", "id", MappingType.INTEGER);
        _put(mapping, MappingType.INTEGER, "USER_ID", "WHOLE_DAYS");
        _put(mapping, MappingType.DATETIME, "DATETIME_BEGIN", "DATETIME_END");
        // The date and time parts are kept as plain strings next to the DATETIME_BEGIN and
        // DATETIME_END columns.
        _put(mapping, MappingType.STRING, "STATUS", "REASON", "DATE_BEGIN", "DATE_END", "TIME_BEGIN", "TIME_END");
        return mapping;
    }

    private Map<String, CustomAPIMapping> _personalDashboardMapping() {
        // Every value here is mapped as a flat column: the dashboard has no nested objects.
        Map<String, CustomAPIMapping> mapping = _mapping("_id", "id", MappingType.INTEGER);
        _put(mapping, MappingType.INTEGER, "DRIVER_ID", "USER_ID", "NUMBER_DAYS_WORKED", "NUMBER_KM_DRIVEN",
                "NUMBER_DAYS_VACATION", "NUMBER_DAYS_WITHOUT_DAMAGE", "NUMBER_HOURS_CODE95_DONE",
                "AVG_NUMBER_DAYS_WITHOUT_DAMAGE");
        _put(mapping, MappingType.DOUBLE, "AVG_SPEED", "MARCH_SPEED", "FUEL_USAGE_THIS_PERIOD",
                "FUEL_USAGE_PREVIOUS_PERIOD", "FUEL_USAGE_THIS_PERIOD_LAST_YEAR", "FUEL_USAGE_AVG_COMPANY");
        _put(mapping, MappingType.DATETIME, "NUMBER_HOURS_WORKED", "NUMBER_HOURS_DRIVEN",
                "NUMBER_HOURS_TIME_FOR_TIME", "NUMBER_HOURS_NON_BILLABLE", "DEADLINE_CODE95", "PERIOD_START",
                "PERIOD_END");
        return mapping;
    }

    /**
     * A new mapping, keeping its order, with one column read from the given JSON key.
     */
    private Map<String, CustomAPIMapping> _mapping(String column, String key, MappingType type) {
        // A LinkedHashMap keeps insertion order, so "_id" stays first and the other columns follow
        // in the order they were added.
        Map<String, CustomAPIMapping> mapping = new LinkedHashMap<>();
        mapping.put(column, new CustomAPIMapping(key, type));
        return mapping;
    }

    /**
     * Adds columns read from the JSON key that is the column name lower-cased.
     */
    private void _put(Map<String, CustomAPIMapping> mapping, MappingType type, String... columns) {
        for (String column : columns) {
            // Locale.ENGLISH keeps the key independent of the device language: with a Turkish
            // locale, "CITY" would lower-case to a dotless "cıty" and miss the JSON key "city".
            // Putting a column twice replaces its mapping but keeps its first position.
            mapping.put(column, new CustomAPIMapping(column.toLowerCase(Locale.ENGLISH), type));
        }
    }
}
