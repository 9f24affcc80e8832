/*
 * Persists StoredImage records in STORED_IMAGE through greenDAO's AbstractDao. Each record holds
 * an owner id, an owner type string and a file name. OWNER_ID and OWNER_TYPE are separate,
 * unconstrained columns, so any id/type combination can be saved and queried through the
 * Properties. bindValues, readEntity and createTable all use the order id, owner_id, owner_type,
 * filename, which must stay aligned.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.StoredImage;

/** 
 * DAO for table STORED_IMAGE.
 */
public class StoredImageDao extends AbstractDao<StoredImage, Long> {

    public static final String TABLENAME = "STORED_IMAGE";

    /**
     * Properties of entity StoredImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A plain INTEGER column with no foreign key, so its meaning depends on the text in
         * Owner_type.
         */
        public final static Property Owner_id = new Property(1, Long.class, "owner_id", false, "OWNER_ID");
        public final static Property Owner_type = new Property(2, String.class, "owner_type", false, "OWNER_TYPE");
        /**
         * Only the file name is stored as TEXT. The image bytes are not kept in this table.
         */
        public final static Property Filename = new Property(3, String.class, "filename", false, "FILENAME");
    };


    public StoredImageDao(DaoConfig config) {
        super(config);
    }
    
    public StoredImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true turns an already existing table into a no-op instead of an execSQL
        // failure.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'STORED_IMAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'OWNER_ID' INTEGER," + // 1: owner_id
                "'OWNER_TYPE' TEXT," + // 2: owner_type
                "'FILENAME' TEXT);"); // 3: filename
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping discards every stored row. Without ifExists, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STORED_IMAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StoredImage entity) {
        // Bindings survive between executions of a reused statement. Clearing them keeps a null
        // owner or filename from inheriting the prior entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 unbound on a new entity lets SQLite assign the AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(2, owner_id);
        }
 
        String owner_type = entity.getOwner_type();
        if (owner_type != null) {
            stmt.bindString(3, owner_type);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(4, filename);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StoredImage readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity and fills it through the shared three-argument readEntity.
        StoredImage entity = new StoredImage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StoredImage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // isNull is checked first because getLong cannot express a missing owner id.
        entity.setOwner_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwner_type(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(StoredImage entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id, keeping the object and its row
        // linked.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StoredImage entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so StoredImage entities may be updated through this DAO.
        return true;
    }
    
}
