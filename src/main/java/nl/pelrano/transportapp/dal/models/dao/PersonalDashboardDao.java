/*
 * Maps PersonalDashboard entities to rows of the PERSONAL_DASHBOARD SQLite table for greenDAO's
 * AbstractDao, which owns the insert, query, update and delete SQL and calls back into this class
 * to move each value. The ordinals in Properties, the column order in createTable, the cursor
 * offsets in readEntity and the bind indexes in bindValues must all describe the same 22 columns
 * in the same order, with bind indexes one higher because SQLite parameters start at 1. Dates are
 * stored as INTEGER milliseconds and floats as REAL, and a null field becomes SQL NULL on write
 * and null again on read. On insert the base class calls bindValues, then updateKeyAfterInsert to
 * copy the new row id back into the entity.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import nl.pelrano.transportapp.dal.models.model.PersonalDashboard;

/** 
 * DAO for table PERSONAL_DASHBOARD.
 */
public class PersonalDashboardDao extends AbstractDao<PersonalDashboard, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PERSONAL_DASHBOARD";

    /**
     * Properties of entity PersonalDashboard.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only primary-key property; the column is named "_id", the name Android cursor
         * adapters expect for the row id. A null id on insert lets AUTOINCREMENT choose the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Driver_id = new Property(1, Integer.class, "driver_id", false, "DRIVER_ID");
        public final static Property User_id = new Property(2, Integer.class, "user_id", false, "USER_ID");
        /**
         * Float properties are REAL columns, so values pass through double on write and are
         * narrowed back to float on read.
         */
        public final static Property Avg_speed = new Property(3, Float.class, "avg_speed", false, "AVG_SPEED");
        public final static Property March_speed = new Property(4, Float.class, "march_speed", false, "MARCH_SPEED");
        public final static Property Fuel_usage_this_period = new Property(5, Float.class, "fuel_usage_this_period", false, "FUEL_USAGE_THIS_PERIOD");
        public final static Property Fuel_usage_previous_period = new Property(6, Float.class, "fuel_usage_previous_period", false, "FUEL_USAGE_PREVIOUS_PERIOD");
        public final static Property Fuel_usage_this_period_last_year = new Property(7, Float.class, "fuel_usage_this_period_last_year", false, "FUEL_USAGE_THIS_PERIOD_LAST_YEAR");
        public final static Property Fuel_usage_avg_company = new Property(8, Float.class, "fuel_usage_avg_company", false, "FUEL_USAGE_AVG_COMPANY");
        /**
         * This and the other Date-typed properties are stored as INTEGER milliseconds taken from
         * Date.getTime().
         */
        public final static Property Number_hours_worked = new Property(9, java.util.Date.class, "number_hours_worked", false, "NUMBER_HOURS_WORKED");
        public final static Property Number_hours_driven = new Property(10, java.util.Date.class, "number_hours_driven", false, "NUMBER_HOURS_DRIVEN");
        public final static Property Number_hours_time_for_time = new Property(11, java.util.Date.class, "number_hours_time_for_time", false, "NUMBER_HOURS_TIME_FOR_TIME");
        public final static Property Number_hours_non_billable = new Property(12, java.util.Date.class, "number_hours_non_billable", false, "NUMBER_HOURS_NON_BILLABLE");
        public final static Property Number_days_worked = new Property(13, Integer.class, "number_days_worked", false, "NUMBER_DAYS_WORKED");
        public final static Property Number_km_driven = new Property(14, Integer.class, "number_km_driven", false, "NUMBER_KM_DRIVEN");
        public final static Property Number_days_vacation = new Property(15, Integer.class, "number_days_vacation", false, "NUMBER_DAYS_VACATION");
        public final static Property Number_days_without_damage = new Property(16, Integer.class, "number_days_without_damage", false, "NUMBER_DAYS_WITHOUT_DAMAGE");
        public final static Property Number_hours_code95_done = new Property(17, Integer.class, "number_hours_code95_done", false, "NUMBER_HOURS_CODE95_DONE");
        public final static Property Deadline_code95 = new Property(18, java.util.Date.class, "deadline_code95", false, "DEADLINE_CODE95");
        public final static Property Avg_number_days_without_damage = new Property(19, Integer.class, "avg_number_days_without_damage", false, "AVG_NUMBER_DAYS_WITHOUT_DAMAGE");
        /**
         * Ordinal 20 means cursor offset 20 in readEntity and bind index 21 in bindValues.
         */
        public final static Property Period_start = new Property(20, java.util.Date.class, "period_start", false, "PERIOD_START");
        public final static Property Period_end = new Property(21, java.util.Date.class, "period_end", false, "PERIOD_END");
    };


    /**
     * Builds the DAO without a session.
     */
    public PersonalDashboardDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to the base class with the config.
     */
    public PersonalDashboardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // 'PERSONAL_DASHBOARD' (", so calling it on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the cursor offsets used in readEntity; adding or moving a column
        // means changing Properties, bindValues and readEntity together.
        db.execSQL("CREATE TABLE " + constraint + "'PERSONAL_DASHBOARD' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DRIVER_ID' INTEGER," + // 1: driver_id
                "'USER_ID' INTEGER," + // 2: user_id
                "'AVG_SPEED' REAL," + // 3: avg_speed
                "'MARCH_SPEED' REAL," + // 4: march_speed
                "'FUEL_USAGE_THIS_PERIOD' REAL," + // 5: fuel_usage_this_period
                "'FUEL_USAGE_PREVIOUS_PERIOD' REAL," + // 6: fuel_usage_previous_period
                "'FUEL_USAGE_THIS_PERIOD_LAST_YEAR' REAL," + // 7: fuel_usage_this_period_last_year
                "'FUEL_USAGE_AVG_COMPANY' REAL," + // 8: fuel_usage_avg_company
                "'NUMBER_HOURS_WORKED' INTEGER," + // 9: number_hours_worked
                "'NUMBER_HOURS_DRIVEN' INTEGER," + // 10: number_hours_driven
                "'NUMBER_HOURS_TIME_FOR_TIME' INTEGER," + // 11: number_hours_time_for_time
                "'NUMBER_HOURS_NON_BILLABLE' INTEGER," + // 12: number_hours_non_billable
                "'NUMBER_DAYS_WORKED' INTEGER," + // 13: number_days_worked
                "'NUMBER_KM_DRIVEN' INTEGER," + // 14: number_km_driven
                "'NUMBER_DAYS_VACATION' INTEGER," + // 15: number_days_vacation
                "'NUMBER_DAYS_WITHOUT_DAMAGE' INTEGER," + // 16: number_days_without_damage
                "'NUMBER_HOURS_CODE95_DONE' INTEGER," + // 17: number_hours_code95_done
                "'DEADLINE_CODE95' INTEGER," + // 18: deadline_code95
                "'AVG_NUMBER_DAYS_WITHOUT_DAMAGE' INTEGER," + // 19: avg_number_days_without_damage
                "'PERIOD_START' INTEGER," + // 20: period_start
                "'PERIOD_END' INTEGER);"); // 21: period_end
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERSONAL_DASHBOARD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PersonalDashboard entity) {
        // The base class reuses compiled statements, so values from the previous entity would stay
        // bound without this; clearing makes every parameter skipped below NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Integer fields are widened to long by bindLong; a null is simply not bound and is
        // written as NULL.
        Integer driver_id = entity.getDriver_id();
        if (driver_id != null) {
            stmt.bindLong(2, driver_id);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(3, user_id);
        }
 
        // The float is widened to double for bindDouble, matching the REAL column.
        Float avg_speed = entity.getAvg_speed();
        if (avg_speed != null) {
            stmt.bindDouble(4, avg_speed);
        }
 
        Float march_speed = entity.getMarch_speed();
        if (march_speed != null) {
            stmt.bindDouble(5, march_speed);
        }
 
        Float fuel_usage_this_period = entity.getFuel_usage_this_period();
        if (fuel_usage_this_period != null) {
            stmt.bindDouble(6, fuel_usage_this_period);
        }
 
        Float fuel_usage_previous_period = entity.getFuel_usage_previous_period();
        if (fuel_usage_previous_period != null) {
            stmt.bindDouble(7, fuel_usage_previous_period);
        }
 
        Float fuel_usage_this_period_last_year = entity.getFuel_usage_this_period_last_year();
        if (fuel_usage_this_period_last_year != null) {
            stmt.bindDouble(8, fuel_usage_this_period_last_year);
        }
 
        Float fuel_usage_avg_company = entity.getFuel_usage_avg_company();
        if (fuel_usage_avg_company != null) {
            stmt.bindDouble(9, fuel_usage_avg_company);
        }
 
        // Stored as getTime(), the milliseconds of the Date; readEntity rebuilds it with new
        // Date(long), so a value of 3600000 ms is written and read back as 3600000.
        java.util.Date number_hours_worked = entity.getNumber_hours_worked();
        if (number_hours_worked != null) {
            stmt.bindLong(10, number_hours_worked.getTime());
        }
 
        java.util.Date number_hours_driven = entity.getNumber_hours_driven();
        if (number_hours_driven != null) {
            stmt.bindLong(11, number_hours_driven.getTime());
        }
 
        java.util.Date number_hours_time_for_time = entity.getNumber_hours_time_for_time();
        if (number_hours_time_for_time != null) {
            stmt.bindLong(12, number_hours_time_for_time.getTime());
        }
 
        java.util.Date number_hours_non_billable = entity.getNumber_hours_non_billable();
        if (number_hours_non_billable != null) {
            stmt.bindLong(13, number_hours_non_billable.getTime());
        }
 
        // Bind index 14 pairs with ordinal 13 and cursor offset 13.
        Integer number_days_worked = entity.getNumber_days_worked();
        if (number_days_worked != null) {
            stmt.bindLong(14, number_days_worked);
        }
 
        Integer number_km_driven = entity.getNumber_km_driven();
        if (number_km_driven != null) {
            stmt.bindLong(15, number_km_driven);
        }
 
        Integer number_days_vacation = entity.getNumber_days_vacation();
        if (number_days_vacation != null) {
            stmt.bindLong(16, number_days_vacation);
        }
 
        Integer number_days_without_damage = entity.getNumber_days_without_damage();
        if (number_days_without_damage != null) {
            stmt.bindLong(17, number_days_without_damage);
        }
 
        Integer number_hours_code95_done = entity.getNumber_hours_code95_done();
        if (number_hours_code95_done != null) {
            stmt.bindLong(18, number_hours_code95_done);
        }
 
        // Same millisecond encoding as the other Date columns.
        java.util.Date deadline_code95 = entity.getDeadline_code95();
        if (deadline_code95 != null) {
            stmt.bindLong(19, deadline_code95.getTime());
        }
 
        Integer avg_number_days_without_damage = entity.getAvg_number_days_without_damage();
        if (avg_number_days_without_damage != null) {
            stmt.bindLong(20, avg_number_days_without_damage);
        }
 
        // Index 21 here is ordinal 20; getting the one-off wrong would write the value into the
        // wrong column.
        java.util.Date period_start = entity.getPeriod_start();
        if (period_start != null) {
            stmt.bindLong(21, period_start.getTime());
        }
 
        // Index 22 is the last parameter and pairs with cursor offset 21.
        java.util.Date period_end = entity.getPeriod_end();
        if (period_end != null) {
            stmt.bindLong(22, period_end.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block; offset lets the base class read
        // it from a row where these columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PersonalDashboard readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and lets the three-argument overload fill every field.
        PersonalDashboard entity = new PersonalDashboard();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PersonalDashboard entity, int offset) {
        // Each setter gets null when the column is SQL NULL, so getLong or getInt never turns NULL
        // into 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDriver_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        // getFloat narrows the REAL value stored from bindDouble.
        entity.setAvg_speed(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setMarch_speed(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setFuel_usage_this_period(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setFuel_usage_previous_period(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setFuel_usage_this_period_last_year(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setFuel_usage_avg_company(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        // The stored milliseconds are wrapped back into a new Date object; NULL gives a null
        // field.
        entity.setNumber_hours_worked(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setNumber_hours_driven(cursor.isNull(offset + 10) ? null : new java.util.Date(cursor.getLong(offset + 10)));
        entity.setNumber_hours_time_for_time(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setNumber_hours_non_billable(cursor.isNull(offset + 12) ? null : new java.util.Date(cursor.getLong(offset + 12)));
        entity.setNumber_days_worked(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setNumber_km_driven(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setNumber_days_vacation(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setNumber_days_without_damage(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        // Read as int, matching the Integer written by bindLong.
        entity.setNumber_hours_code95_done(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setDeadline_code95(cursor.isNull(offset + 18) ? null : new java.util.Date(cursor.getLong(offset + 18)));
        entity.setAvg_number_days_without_damage(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setPeriod_start(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        // Offset 21 is the last column of this entity's block.
        entity.setPeriod_end(cursor.isNull(offset + 21) ? null : new java.util.Date(cursor.getLong(offset + 21)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PersonalDashboard entity, long rowId) {
        // Called after an insert with SQLite's row id, which for this INTEGER PRIMARY KEY column
        // is the _id value, so the entity now holds the key it was stored under.
        entity.setId(rowId);
        // The returned key is used by the base class as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PersonalDashboard entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            // The same null is returned for an entity whose id is unset, so a not-yet-inserted
            // entity also has no key.
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True tells the base class that rows of this type may be changed in place, so update
        // operations on these entities are allowed.
        return true;
    }
    
}
