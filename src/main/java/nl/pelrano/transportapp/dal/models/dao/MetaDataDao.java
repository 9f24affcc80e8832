/*
 * Maps MetaData objects to rows of the META_DATA table through greenDAO's AbstractDao. Each row
 * holds a KEY/VALUE pair of strings plus a TRANSPORT_ASSIGNMENT_ID number. bindValues fills
 * statement parameters 1 to 4 in the same order as the Properties ordinals and the createTable
 * columns, and readEntity reads cursor columns offset+0 to offset+3 back in that order. This DAO
 * keeps no session reference, so its two constructors differ only in what they pass to the base
 * class.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.MetaData;

/** 
 * DAO for table META_DATA.
 */
public class MetaDataDao extends AbstractDao<MetaData, Long> {

    public static final String TABLENAME = "META_DATA";

    /**
     * Properties of entity MetaData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as a plain INTEGER. createTable declares no foreign key, so the database never
         * checks this value against another table.
         */
        public final static Property Transport_assignment_id = new Property(1, Long.class, "transport_assignment_id", false, "TRANSPORT_ASSIGNMENT_ID");
        /**
         * Both KEY and VALUE are free text. Nothing in the table prevents two rows with the same
         * assignment and key.
         */
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Value = new Property(3, String.class, "value", false, "VALUE");
    };


    public MetaDataDao(DaoConfig config) {
        super(config);
    }
    
    public MetaDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this call run repeatedly without failing once the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'META_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TRANSPORT_ASSIGNMENT_ID' INTEGER," + // 1: transport_assignment_id
                "'KEY' TEXT," + // 2: key
                "'VALUE' TEXT);"); // 3: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'META_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MetaData entity) {
        // The statement may be reused, so earlier values must be cleared. A field that is null now
        // is then written as NULL rather than as the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id lets SQLite pick the AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long transport_assignment_id = entity.getTransport_assignment_id();
        if (transport_assignment_id != null) {
            stmt.bindLong(2, transport_assignment_id);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset. A NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MetaData readEntity(Cursor cursor, int offset) {
        // Creates an empty MetaData and lets the three-argument readEntity fill it, so both paths
        // share one column mapping.
        MetaData entity = new MetaData();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MetaData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each field checks isNull first because getLong alone can never return null.
        entity.setTransport_assignment_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MetaData entity, long rowId) {
        // Copies the assigned row id into the entity. For example, the first insert into a
        // never-used table gets rowId 1, and the entity id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MetaData entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always true, so the base class accepts updates of MetaData entities.
        return true;
    }
    
}
