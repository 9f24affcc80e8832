/*
 * Maps EmailAttachment entities to the five-column EMAIL_ATTACHMENT table for greenDAO and looks
 * up the attachments of one email. bindValues writes fields into a prepared statement by 1-based
 * position, and readEntity reads them back from a cursor at offset plus column index, in the order
 * createTable and Properties use. _queryEmail_Images builds one query template on first use and
 * runs a per-thread copy of it with the email id filled in. Keeping the column order the same in
 * all four places keeps values in their own fields.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.EmailAttachment;

/** 
 * DAO for table EMAIL_ATTACHMENT.
 */
public class EmailAttachmentDao extends AbstractDao<EmailAttachment, Long> {

    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "EMAIL_ATTACHMENT";

    /**
     * Properties of entity EmailAttachment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The position argument, 0 to 4, is the column's index in the table and in a result row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Email_id is the column the per-email lookup filters on.
         */
        public final static Property Email_id = new Property(1, Long.class, "email_id", false, "EMAIL_ID");
        public final static Property Filename = new Property(2, String.class, "filename", false, "FILENAME");
        public final static Property Mimetype = new Property(3, String.class, "mimetype", false, "MIMETYPE");
        public final static Property File_path = new Property(4, String.class, "file_path", false, "FILE_PATH");
    };


    public EmailAttachmentDao(DaoConfig config) {
        super(config);
    }
    
    public EmailAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True makes a second create on an existing table do nothing rather than throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means a deleted attachment's key is never given to a new row.
        db.execSQL("CREATE TABLE " + constraint + "'EMAIL_ATTACHMENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'EMAIL_ID' INTEGER," + // 1: email_id
                "'FILENAME' TEXT," + // 2: filename
                "'MIMETYPE' TEXT," + // 3: mimetype
                "'FILE_PATH' TEXT);"); // 4: file_path
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EMAIL_ATTACHMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EmailAttachment entity) {
        // The statement is reused across entities, so bindings are cleared to keep a null field
        // NULL rather than the previous value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long email_id = entity.getEmail_id();
        if (email_id != null) {
            stmt.bindLong(2, email_id);
        }
 
        // A null filename, mimetype or file path is left unbound and stored as NULL.
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(3, filename);
        }
 
        String mimetype = entity.getMimetype();
        if (mimetype != null) {
            stmt.bindString(4, mimetype);
        }
 
        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(5, file_path);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first column, so offset 0 reads it from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EmailAttachment readEntity(Cursor cursor, int offset) {
        EmailAttachment entity = new EmailAttachment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmailAttachment entity, int offset) {
        // Every column is null-checked first: getLong on NULL gives 0, so a missing email_id would
        // read as 0 without the check.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEmail_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFilename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMimetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFile_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EmailAttachment entity, long rowId) {
        // Copies the new row's key into the entity so later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EmailAttachment entity) {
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
        // True allows greenDAO to update existing attachment rows.
        return true;
    }
    
    /**
     * Null until the first lookup; then the one template that every later lookup copies.
     */
    private Query<EmailAttachment> email_ImagesQuery;

    /** Internal query to resolve the "images" to-many relationship of Email. */
    public List<EmailAttachment> _queryEmail_Images(Long email_id) {
        // Locking the DAO makes sure only one thread builds the template.
        synchronized (this) {
            if (email_ImagesQuery == null) {
                QueryBuilder<EmailAttachment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call sets the real email id.
                queryBuilder.where(Properties.Email_id.eq(null));
                email_ImagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting its parameter does not
        // change a lookup running on another thread.
        Query<EmailAttachment> query = email_ImagesQuery.forCurrentThread();
        // For example, email id 42 fills parameter 0, so the query returns the rows whose EMAIL_ID
        // is 42.
        query.setParameter(0, email_id);
        // list() loads every matching attachment into memory at once.
        return query.list();
    }

}
