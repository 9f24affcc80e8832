/*
 * Maps Email objects to rows of the EMAIL SQLite table through greenDAO's AbstractDao, which calls
 * these overrides when it saves and loads entities. bindValues writes the eight fields into
 * statement parameters 1 to 8, and readEntity reads them back from cursor columns offset+0 to
 * offset+7. The Properties ordinals, the createTable column order, the bind indices and the cursor
 * offsets must all stay in step. A missing id is left unbound so SQLite assigns one, and
 * updateKeyAfterInsert copies that value back. When the session-aware constructor is used,
 * attachEntity also hands the DaoSession to each attached entity.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.Email;

/** 
 * DAO for table EMAIL.
 */
public class EmailDao extends AbstractDao<Email, Long> {

    public static final String TABLENAME = "EMAIL";

    /**
     * Properties of entity Email.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal, which equals the column position in
         * createTable, the bind index minus one, and the cursor offset. The last argument is the
         * column name used in queries; the key lives in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property To_user_id = new Property(1, Long.class, "to_user_id", false, "TO_USER_ID");
        /**
         * Read is a Boolean in Java but is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Read = new Property(2, Boolean.class, "read", false, "READ");
        /**
         * Created_at is stored as INTEGER milliseconds since the epoch, not as text.
         */
        public final static Property Created_at = new Property(3, java.util.Date.class, "created_at", false, "CREATED_AT");
        public final static Property Sender_name = new Property(4, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Sender_email = new Property(5, String.class, "sender_email", false, "SENDER_EMAIL");
        public final static Property Subject = new Property(6, String.class, "subject", false, "SUBJECT");
        public final static Property Message_html = new Property(7, String.class, "message_html", false, "MESSAGE_HTML");
    };

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;


    public EmailDao(DaoConfig config) {
        super(config);
    }
    
    public EmailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table. With false, an
        // existing EMAIL table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'EMAIL' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TO_USER_ID' INTEGER," + // 1: to_user_id
                "'READ' INTEGER," + // 2: read
                "'CREATED_AT' INTEGER," + // 3: created_at
                "'SENDER_NAME' TEXT," + // 4: sender_name
                "'SENDER_EMAIL' TEXT," + // 5: sender_email
                "'SUBJECT' TEXT," + // 6: subject
                "'MESSAGE_HTML' TEXT);"); // 7: message_html
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Email entity) {
        // A compiled statement keeps its bindings between executions. Without clearing them, a
        // field that is null here would keep the previous entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which means NULL, so the AUTOINCREMENT key column
        // receives a fresh value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long to_user_id = entity.getTo_user_id();
        if (to_user_id != null) {
            stmt.bindLong(2, to_user_id);
        }
 
        Boolean read = entity.getRead();
        if (read != null) {
            // True binds 1 and false binds 0. A null Boolean is not bound at all, so the column
            // can hold three states.
            stmt.bindLong(3, read ? 1L: 0L);
        }
 
        java.util.Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // The Date is bound as getTime(); for example, the epoch itself binds 0.
            stmt.bindLong(4, created_at.getTime());
        }
 
        String sender_name = entity.getSender_name();
        if (sender_name != null) {
            stmt.bindString(5, sender_name);
        }
 
        String sender_email = entity.getSender_email();
        if (sender_email != null) {
            stmt.bindString(6, sender_email);
        }
 
        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(7, subject);
        }
 
        String message_html = entity.getMessage_html();
        if (message_html != null) {
            stmt.bindString(8, message_html);
        }
    }

    @Override
    protected void attachEntity(Email entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the cursor. A NULL there yields
        // null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Email readEntity(Cursor cursor, int offset) {
        Email entity = new Email();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Email entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTo_user_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        // Any nonzero stored value reads back as true, so the 1 or 0 written by bindValues
        // round-trips, and NULL stays null.
        entity.setRead(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        // Rebuilds the Date from the stored milliseconds, the inverse of getTime() in bindValues.
        entity.setCreated_at(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setSender_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSender_email(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMessage_html(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Email entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it in the entity lets later
        // updates and deletes address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Email entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks Email entities as updateable for the base class.
        return true;
    }
    
}
