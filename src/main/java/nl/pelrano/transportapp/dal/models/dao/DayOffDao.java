/*
 * Maps DayOff entities to and from rows of the DAY_OFF table for greenDAO. Each Properties entry
 * fixes a field's position, Java type and column name. That position is shared by createTable's
 * column order, by bindValues (position plus one, since SQLite parameters count from 1) and by
 * readEntity (position plus the cursor offset). After an insert, the new row id is written back
 * into the entity as its key. Dates are stored as epoch milliseconds in INTEGER columns.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

import nl.pelrano.transportapp.dal.models.model.DayOff;

/** 
 * DAO for table "DAY_OFF".
*/
public class DayOffDao extends AbstractDao<DayOff, Long> {

    /**
     * Must match the name that createTable and dropTable spell out literally.
     */
    public static final String TABLENAME = "DAY_OFF";

    /**
     * Properties of entity DayOff.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as the primary key; its column is _id. The other properties are plain
         * nullable columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Integer.class, "user_id", false, "USER_ID");
        public final static Property Status = new Property(2, String.class, "status", false, "STATUS");
        public final static Property Datetime_begin = new Property(3, java.util.Date.class, "datetime_begin", false, "DATETIME_BEGIN");
        public final static Property Datetime_end = new Property(4, java.util.Date.class, "datetime_end", false, "DATETIME_END");
        public final static Property Reason = new Property(5, String.class, "reason", false, "REASON");
        public final static Property Date_begin = new Property(6, String.class, "date_begin", false, "DATE_BEGIN");
        public final static Property Date_end = new Property(7, String.class, "date_end", false, "DATE_END");
        public final static Property Time_begin = new Property(8, String.class, "time_begin", false, "TIME_BEGIN");
        public final static Property Time_end = new Property(9, String.class, "time_end", false, "TIME_END");
        public final static Property Whole_days = new Property(10, Integer.class, "whole_days", false, "WHOLE_DAYS");
    };


    public DayOffDao(DaoConfig config) {
        super(config);
    }
    
    public DayOffDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing DAY_OFF table is left untouched instead of the
        // statement failing, so repeated calls do no harm.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid; that is why
        // updateKeyAfterInsert can treat the insert's row id as the entity id.
        db.execSQL("CREATE TABLE " + constraint + "'DAY_OFF' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USER_ID' INTEGER," + // 1: user_id
                "'STATUS' TEXT," + // 2: status
                "'DATETIME_BEGIN' INTEGER," + // 3: datetime_begin
                "'DATETIME_END' INTEGER," + // 4: datetime_end
                "'REASON' TEXT," + // 5: reason
                "'DATE_BEGIN' TEXT," + // 6: date_begin
                "'DATE_END' TEXT," + // 7: date_end
                "'TIME_BEGIN' TEXT," + // 8: time_begin
                "'TIME_END' TEXT," + // 9: time_end
                "'WHOLE_DAYS' INTEGER);"); // 10: whole_days
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DAY_OFF'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DayOff entity) {
        // The statement is reused, and null fields are skipped below. Without this clear, a
        // skipped parameter would keep the previous entity's value instead of binding as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, hence NULL, so SQLite assigns the next id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            // Integer fields are widened to long here; readEntity narrows them back with getInt.
            stmt.bindLong(2, user_id);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(3, status);
        }
 
        java.util.Date datetime_begin = entity.getDatetime_begin();
        if (datetime_begin != null) {
            // A Date whose getTime() is 1000 binds 1000, and readEntity rebuilds it with new
            // Date(1000).
            stmt.bindLong(4, datetime_begin.getTime());
        }
 
        java.util.Date datetime_end = entity.getDatetime_end();
        if (datetime_end != null) {
            stmt.bindLong(5, datetime_end.getTime());
        }
 
        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(6, reason);
        }
 
        String date_begin = entity.getDate_begin();
        if (date_begin != null) {
            stmt.bindString(7, date_begin);
        }
 
        String date_end = entity.getDate_end();
        if (date_end != null) {
            stmt.bindString(8, date_end);
        }
 
        String time_begin = entity.getTime_begin();
        if (time_begin != null) {
            stmt.bindString(9, time_begin);
        }
 
        String time_end = entity.getTime_end();
        if (time_end != null) {
            stmt.bindString(10, time_end);
        }
 
        Integer whole_days = entity.getWhole_days();
        if (whole_days != null) {
            stmt.bindLong(11, whole_days);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin within a possibly wider cursor row; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DayOff readEntity(Cursor cursor, int offset) {
        // Fills a new DayOff through the overload below, so the column mapping lives in one place.
        DayOff entity = new DayOff();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DayOff entity, int offset) {
        // Each column is checked with isNull first, so an SQL NULL becomes a null field rather
        // than 0 from getLong or getInt.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDatetime_begin(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setDatetime_end(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setReason(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDate_begin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDate_end(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTime_begin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime_end(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWhole_days(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DayOff entity, long rowId) {
        // rowId is the value SQLite gave the inserted row; because _id aliases the rowid, it is
        // the entity's new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DayOff entity) {
        // Returns null both for a null entity and for one not yet inserted, whose id is still
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true permits update operations on DayOff entities through this DAO.
        return true;
    }
    
}
