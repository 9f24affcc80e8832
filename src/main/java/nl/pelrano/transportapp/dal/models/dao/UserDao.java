/*
 * Maps User objects to rows of the USER SQLite table for greenDAO's AbstractDao, keyed by a Long
 * id. The column order is fixed in four places that must stay in step: the Properties ordinals,
 * the columns in createTable, the bind indexes in bindValues (ordinal plus one) and the cursor
 * offsets in readEntity (offset plus ordinal). AbstractDao calls bindValues when writing a row,
 * readEntity and readKey when loading one, and updateKeyAfterInsert once SQLite has assigned the
 * row id.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.User;

/** 
 * DAO for table USER.
 */
public class UserDao extends AbstractDao<User, Long> {

    /**
     * createTable and dropTable spell the table name out again instead of using this constant, so
     * renaming it means changing all three places.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (fourth argument true) and maps to the
         * _id column; each property's first argument is its column position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Email = new Property(1, String.class, "email", false, "EMAIL");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Firstname = new Property(3, String.class, "firstname", false, "FIRSTNAME");
        public final static Property Middlename = new Property(4, String.class, "middlename", false, "MIDDLENAME");
        public final static Property Lastname = new Property(5, String.class, "lastname", false, "LASTNAME");
        public final static Property Transport_app_email = new Property(6, String.class, "transport_app_email", false, "TRANSPORT_APP_EMAIL");
        /**
         * Is_charter is a Boolean in Java but an INTEGER column; bindValues stores it as 1 or 0
         * and readEntity turns it back into a Boolean.
         */
        public final static Property Is_charter = new Property(7, Boolean.class, "is_charter", false, "IS_CHARTER");
    };


    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'USER' (...), so
        // calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EMAIL' TEXT," + // 1: email
                "'NICKNAME' TEXT," + // 2: nickname
                "'FIRSTNAME' TEXT," + // 3: firstname
                "'MIDDLENAME' TEXT," + // 4: middlename
                "'LASTNAME' TEXT," + // 5: lastname
                "'TRANSPORT_APP_EMAIL' TEXT," + // 6: transport_app_email
                "'IS_CHARTER' INTEGER);"); // 7: is_charter
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement may be reused, and a null field is simply left unbound, so without this
        // clear it would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so _id is NULL on insert and AUTOINCREMENT picks the key;
            // the new key reaches the entity through updateKeyAfterInsert.
            stmt.bindLong(1, id);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(2, email);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String firstname = entity.getFirstname();
        if (firstname != null) {
            stmt.bindString(4, firstname);
        }
 
        String middlename = entity.getMiddlename();
        if (middlename != null) {
            stmt.bindString(5, middlename);
        }
 
        String lastname = entity.getLastname();
        if (lastname != null) {
            stmt.bindString(6, lastname);
        }
 
        String transport_app_email = entity.getTransport_app_email();
        if (transport_app_email != null) {
            stmt.bindString(7, transport_app_email);
        }
 
        Boolean is_charter = entity.getIs_charter();
        if (is_charter != null) {
            // true is bound as 1 and false as 0, while null leaves the column NULL, so all three
            // states survive the round trip.
            stmt.bindLong(8, is_charter ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0, the _id column; a NULL there gives a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMiddlename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTransport_app_email(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any non-zero value reads as true, so 1 gives true, 0 gives false and NULL gives null.
        entity.setIs_charter(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the SQLite row id into the entity, so a user inserted with a null id carries its
        // new key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
