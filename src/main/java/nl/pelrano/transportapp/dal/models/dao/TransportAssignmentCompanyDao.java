/*
 * Maps TransportAssignmentCompany objects, each holding a name, a contact person and a phone
 * number as text, to the TRANSPORT_ASSIGNMENT_COMPANY table via greenDAO's AbstractDao. bindValues
 * writes parameters 1 to 4, readEntity reads offsets offset+0 to offset+3, and createTable
 * declares the columns in that same order, matching the Properties ordinals. A new entity with a
 * null id receives its key from SQLite, and updateKeyAfterInsert writes it back.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.TransportAssignmentCompany;

/** 
 * DAO for table TRANSPORT_ASSIGNMENT_COMPANY.
 */
public class TransportAssignmentCompanyDao extends AbstractDao<TransportAssignmentCompany, Long> {

    public static final String TABLENAME = "TRANSPORT_ASSIGNMENT_COMPANY";

    /**
     * Properties of entity TransportAssignmentCompany.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * The Java property is camel-case contactPerson while the column is CONTACT_PERSON.
         * Queries built from this Property use the column name.
         */
        public final static Property ContactPerson = new Property(2, String.class, "contactPerson", false, "CONTACT_PERSON");
        /**
         * The phone number is TEXT, so leading zeros and symbols such as "+" are kept exactly.
         */
        public final static Property Phonenumber = new Property(3, String.class, "phonenumber", false, "PHONENUMBER");
    };


    public TransportAssignmentCompanyDao(DaoConfig config) {
        super(config);
    }
    
    public TransportAssignmentCompanyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether an existing table is skipped (true) or causes an execSQL
        // failure (false).
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'TRANSPORT_ASSIGNMENT_COMPANY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'CONTACT_PERSON' TEXT," + // 2: contactPerson
                "'PHONENUMBER' TEXT);"); // 3: phonenumber
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true makes dropping a missing table harmless; false lets execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRANSPORT_ASSIGNMENT_COMPANY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TransportAssignmentCompany entity) {
        // The statement may be reused for several entities. Clearing it first ensures that unset
        // fields are stored as NULL and never take the previous company's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the AUTOINCREMENT column assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(3, contactPerson);
        }
 
        String phonenumber = entity.getPhonenumber();
        if (phonenumber != null) {
            stmt.bindString(4, phonenumber);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns. NULL maps to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransportAssignmentCompany readEntity(Cursor cursor, int offset) {
        // Allocates a blank entity and fills it through the three-argument readEntity.
        TransportAssignmentCompany entity = new TransportAssignmentCompany();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransportAssignmentCompany entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each text column is read only when non-NULL, so missing values stay null instead of
        // becoming empty strings.
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactPerson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhonenumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TransportAssignmentCompany entity, long rowId) {
        // Stores the SQLite-assigned rowId in the entity. For example, a first insert into a
        // never-used table sets id 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransportAssignmentCompany entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True, so the base class permits updating these entities.
        return true;
    }
    
}
