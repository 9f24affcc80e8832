/*
 * Converts TransportAssignmentLocation objects to and from rows of TRANSPORT_ASSIGNMENT_LOCATION
 * through greenDAO's AbstractDao. Each address part is one text column: city, street, house
 * number, zipcode and country. Latitude and longitude are text columns too. The Properties
 * ordinals 0 to 7, the createTable column order, bind indices 1 to 8 and cursor offsets offset+0
 * to offset+7 are one shared layout. A new field must be added to all four at the same position.
 * Rows get their id from SQLite on insert, and updateKeyAfterInsert copies it back into the
 * object.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;

/** 
 * DAO for table TRANSPORT_ASSIGNMENT_LOCATION.
 */
public class TransportAssignmentLocationDao extends AbstractDao<TransportAssignmentLocation, Long> {

    public static final String TABLENAME = "TRANSPORT_ASSIGNMENT_LOCATION";

    /**
     * Properties of entity TransportAssignmentLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property Street = new Property(2, String.class, "street", false, "STREET");
        /**
         * House number is TEXT, so values such as "12a" fit.
         */
        public final static Property Housenumber = new Property(3, String.class, "housenumber", false, "HOUSENUMBER");
        /**
         * The zipcode is TEXT, so letters and spaces are kept as entered.
         */
        public final static Property Zipcode = new Property(4, String.class, "zipcode", false, "ZIPCODE");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        /**
         * Latitude and Longitude are strings in Java and TEXT in the table, so no numeric format
         * or range is checked on save. Any text, such as "52.37", is stored exactly as written.
         */
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
    };


    public TransportAssignmentLocationDao(DaoConfig config) {
        super(config);
    }
    
    public TransportAssignmentLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, repeated creation on an existing table succeeds silently; false
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TRANSPORT_ASSIGNMENT_LOCATION' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'CITY' TEXT," + // 1: city
                "'STREET' TEXT," + // 2: street
                "'HOUSENUMBER' TEXT," + // 3: housenumber
                "'ZIPCODE' TEXT," + // 4: zipcode
                "'COUNTRY' TEXT," + // 5: country
                "'LATITUDE' TEXT," + // 6: latitude
                "'LONGITUDE' TEXT);"); // 7: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping removes all stored locations. Without ifExists, a missing table causes an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRANSPORT_ASSIGNMENT_LOCATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TransportAssignmentLocation entity) {
        // Bindings from the previous entity persist on a reused statement. Clearing them ensures
        // that each null address part is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the next AUTOINCREMENT key.
            stmt.bindLong(1, id);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(2, city);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(3, street);
        }
 
        String housenumber = entity.getHousenumber();
        if (housenumber != null) {
            stmt.bindString(4, housenumber);
        }
 
        String zipcode = entity.getZipcode();
        if (zipcode != null) {
            stmt.bindString(5, zipcode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(7, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            // Parameter 8 is the last column. A new field would take bind index 9, ordinal 8,
            // cursor offset offset+8 and a new final column in createTable.
            stmt.bindString(8, longitude);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block. NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransportAssignmentLocation readEntity(Cursor cursor, int offset) {
        // Creates an empty location and fills it via the three-argument overload, so both read
        // paths share one mapping.
        TransportAssignmentLocation entity = new TransportAssignmentLocation();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransportAssignmentLocation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStreet(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHousenumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZipcode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Coordinates come back as the exact stored strings; nothing parses them into numbers
        // here.
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TransportAssignmentLocation entity, long rowId) {
        // After insert, the row id SQLite chose becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransportAssignmentLocation entity) {
        // Returns the id, or null when the entity itself is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so locations may be updated in place through this DAO.
        return true;
    }
    
}
