/*
 * Maps TransportAssignment entities to the SQLite table TRANSPORT_ASSIGNMENT by extending the
 * greenDAO AbstractDao. It creates and drops the table, binds entity fields to statement
 * parameters in column order, and reads rows back from a cursor starting at a given column offset.
 * Deep loading builds one SELECT that LEFT JOINs the location, company and truck tables, then
 * reads the joined columns in the same order into related objects on the entity. The DaoSession
 * passed to the two-argument constructor is needed by attachEntity and by every deep-loading
 * method, which reach the related DAOs through it.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

/** 
 * DAO for table TRANSPORT_ASSIGNMENT.
*/
public class TransportAssignmentDao extends AbstractDao<TransportAssignment, Long> {

    /**
     * Must match the table name in createTable, dropTable and the FROM clause of getSelectDeep.
     */
    public static final String TABLENAME = "TRANSPORT_ASSIGNMENT";

    /**
     * Properties of entity TransportAssignment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal (0 to 11) is a column position: it must match the CREATE TABLE order, the
         * bind index in bindValues (ordinal + 1) and the cursor offset in readEntity. Id is the
         * primary key, mapped to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TimePlanned = new Property(1, Date.class, "timePlanned", false, "TIME_PLANNED");
        public final static Property TimeActual = new Property(2, Date.class, "timeActual", false, "TIME_ACTUAL");
        public final static Property Freight = new Property(3, String.class, "freight", false, "FREIGHT");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property AssignmentType = new Property(5, String.class, "assignmentType", false, "ASSIGNMENT_TYPE");
        public final static Property Sequence = new Property(6, Integer.class, "sequence", false, "SEQUENCE");
        public final static Property Trip = new Property(7, Integer.class, "trip", false, "TRIP");
        public final static Property ExternalTripId = new Property(8, Integer.class, "externalTripId", false, "EXTERNAL_TRIP_ID");
        public final static Property LocationId = new Property(9, Long.class, "locationId", false, "LOCATION_ID");
        public final static Property CompanyId = new Property(10, Long.class, "companyId", false, "COMPANY_ID");
        public final static Property TruckId = new Property(11, Long.class, "truckId", false, "TRUCK_ID");
    };

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attachEntity and the deep queries then have no session to use.
     */
    private DaoSession daoSession;


    public TransportAssignmentDao(DaoConfig config) {
        super(config);
    }
    
    public TransportAssignmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets table creation run again without an SQL error when the
        // table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds since the epoch, matching getTime() in
        // bindValues and new Date(long) in readEntity; AUTOINCREMENT lets SQLite assign _id when
        // none is bound.
        db.execSQL("CREATE TABLE " + constraint + "'TRANSPORT_ASSIGNMENT' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TIME_PLANNED' INTEGER," + // 1: timePlanned
                "'TIME_ACTUAL' INTEGER," + // 2: timeActual
                "'FREIGHT' TEXT," + // 3: freight
                "'STATUS' TEXT," + // 4: status
                "'ASSIGNMENT_TYPE' TEXT," + // 5: assignmentType
                "'SEQUENCE' INTEGER," + // 6: sequence
                "'TRIP' INTEGER," + // 7: trip
                "'EXTERNAL_TRIP_ID' INTEGER," + // 8: externalTripId
                "'LOCATION_ID' INTEGER," + // 9: locationId
                "'COMPANY_ID' INTEGER," + // 10: companyId
                "'TRUCK_ID' INTEGER);"); // 11: truckId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TRANSPORT_ASSIGNMENT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TransportAssignment entity) {
        // Clearing first keeps values from a previous entity out of a reused statement; a null
        // field is then simply left unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        // SQLite parameters are 1-based, so the index is the Property ordinal plus one; a null id
        // stays unbound so the database assigns a new one on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date timePlanned = entity.getTimePlanned();
        if (timePlanned != null) {
            // Stored as epoch milliseconds: a Date one second after the epoch binds 1000.
            stmt.bindLong(2, timePlanned.getTime());
        }
 
        Date timeActual = entity.getTimeActual();
        if (timeActual != null) {
            stmt.bindLong(3, timeActual.getTime());
        }
 
        String freight = entity.getFreight();
        if (freight != null) {
            stmt.bindString(4, freight);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        String assignmentType = entity.getAssignmentType();
        if (assignmentType != null) {
            stmt.bindString(6, assignmentType);
        }
 
        Integer sequence = entity.getSequence();
        if (sequence != null) {
            // The Integer is widened to long because SQLiteStatement binds all integer types with
            // bindLong.
            stmt.bindLong(7, sequence);
        }
 
        Integer trip = entity.getTrip();
        if (trip != null) {
            stmt.bindLong(8, trip);
        }
 
        Integer externalTripId = entity.getExternalTripId();
        if (externalTripId != null) {
            stmt.bindLong(9, externalTripId);
        }
 
        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(10, locationId);
        }
 
        Long companyId = entity.getCompanyId();
        if (companyId != null) {
            stmt.bindLong(11, companyId);
        }
 
        Long truckId = entity.getTruckId();
        if (truckId != null) {
            stmt.bindLong(12, truckId);
        }
    }

    /**
     * Runs the base attach first, then hands this DAO's session to the entity.
     */
    @Override
    protected void attachEntity(TransportAssignment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; the offset lets the same reader work
        // on joined rows where that block starts later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TransportAssignment readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument readEntity.
        TransportAssignment entity = new TransportAssignment();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TransportAssignment entity, int offset) {
        // Every column is checked with isNull first so that SQL NULL becomes Java null, not a
        // primitive value such as 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Turns the stored milliseconds back into a Date, the reverse of bindValues.
        entity.setTimePlanned(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setTimeActual(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setFreight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAssignmentType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSequence(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setTrip(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setExternalTripId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLocationId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setCompanyId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setTruckId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TransportAssignment entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's rowid is the _id value, so writing it back
        // gives a freshly inserted entity its assigned id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TransportAssignment entity) {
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
    
    /**
     * SQL prefix cached per DAO instance; built once on first use by getSelectDeep.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column order is T (this table), then T0 location, T1 company and T2 truck;
            // loadCurrentDeep reads the blocks in exactly this order. LEFT JOIN keeps assignments
            // whose foreign keys are null or unmatched, and their related columns come back as
            // NULL. The trailing space lets callers append a clause such as "WHERE ..." directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTransportAssignmentLocationDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTransportAssignmentCompanyDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getTruckDao().getAllColumns());
            builder.append(" FROM TRANSPORT_ASSIGNMENT T");
            builder.append(" LEFT JOIN TRANSPORT_ASSIGNMENT_LOCATION T0 ON T.'LOCATION_ID'=T0.'_id'");
            builder.append(" LEFT JOIN TRANSPORT_ASSIGNMENT_COMPANY T1 ON T.'COMPANY_ID'=T1.'_id'");
            builder.append(" LEFT JOIN TRUCK T2 ON T.'TRUCK_ID'=T2.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TransportAssignment loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offsets follow the SELECT order: this table has 12 columns, so location columns start at
        // 12; if the location DAO has n columns, company columns start at 12 + n.
        TransportAssignment entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setAssignmentLocation(loadCurrentOther(daoSession.getTransportAssignmentLocationDao(), cursor, offset));
        offset += daoSession.getTransportAssignmentLocationDao().getAllColumns().length;

        entity.setAssignmentCompany(loadCurrentOther(daoSession.getTransportAssignmentCompanyDao(), cursor, offset));
        offset += daoSession.getTransportAssignmentCompanyDao().getAllColumns().length;

        entity.setAssignmentTruck(loadCurrentOther(daoSession.getTruckDao(), cursor, offset));

        return entity;    
    }
    
    public TransportAssignment loadDeep(Long key) {
        // Deep lookup by key requires a single primary key column, which this table has (_id).
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        // Builds the prefix followed by "WHERE" and an equality on T's primary key column, with
        // the key passed as a string selection argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws IllegalStateException with the count.
            // The finally block closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because only one row is read, so the identity scope is locked for
            // just this entity.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list with all loaded objects. */    
    public List<TransportAssignment> loadAllDeepFromCursor(Cursor cursor) {
        // The list is pre-sized to the row count. The identity scope is locked once for the whole
        // batch, with room reserved, which is why each row is loaded with lock set to false; the
        // finally block unlocks even if a row fails. An empty cursor returns an empty list without
        // touching the scope.
        int count = cursor.getCount();
        List<TransportAssignment> list = new ArrayList<TransportAssignment>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when loading throws.
     */
    protected List<TransportAssignment> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TransportAssignment> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT prefix, so it must begin with its own
        // keyword (for example "WHERE") and refer to columns by the aliases T, T0, T1 and T2;
        // selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
