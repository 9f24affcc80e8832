/*
 * Saves and loads Truck objects in the TRUCK table through greenDAO's AbstractDao. Each row has an
 * id plus a truck string and a trailer string. The Properties ordinals, the createTable columns,
 * bind indices 1 to 3 and cursor offsets offset+0 to offset+2 follow the order id, truck, trailer.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.Truck;

/** 
 * DAO for table TRUCK.
 */
public class TruckDao extends AbstractDao<Truck, Long> {

    public static final String TABLENAME = "TRUCK";

    /**
     * Properties of entity Truck.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The TRUCK column shares its name with the table. Queries reach it through this Property.
         */
        public final static Property Truck = new Property(1, String.class, "truck", false, "TRUCK");
        /**
         * Trailer is its own nullable column, so a truck row may have no trailer.
         */
        public final static Property Trailer = new Property(2, String.class, "trailer", false, "TRAILER");
    };


    public TruckDao(DaoConfig config) {
        super(config);
    }
    
    public TruckDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true skips creation when TRUCK already exists; false makes execSQL fail in
        // that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TRUCK' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TRUCK' TEXT," + // 1: truck
                "'TRAILER' TEXT);"); // 2: trailer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true tolerates a missing table; otherwise execSQL fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRUCK'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Truck entity) {
        // Clears earlier bindings so a null truck or trailer is saved as NULL, not as the previous
        // row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, letting AUTOINCREMENT assign the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String truck = entity.getTruck();
        if (truck != null) {
            stmt.bindString(2, truck);
        }
 
        String trailer = entity.getTrailer();
        if (trailer != null) {
            stmt.bindString(3, trailer);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column becomes null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Truck readEntity(Cursor cursor, int offset) {
        // Builds an empty Truck and fills it through the three-argument readEntity.
        Truck entity = new Truck();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Truck entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NULL text stays null rather than an empty string.
        entity.setTruck(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrailer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Truck entity, long rowId) {
        // Copies the SQLite-assigned rowId into the entity so later updates address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Truck entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so the base class allows updates of Truck entities.
        return true;
    }
    
}
