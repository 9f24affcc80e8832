/*
 * Opens the app's SQLite file under DBConfig's name and SyncConfig's version, creates thirteen
 * greenDAO tables on a new file, drops and recreates them all when the version rises, and builds
 * the shared DaoSession. The constructor calls getDataSession at once; that calls
 * getWritableDatabase, which runs onCreate or onUpgrade, so the schema is in place when the
 * constructor returns. Adding a table means adding its DAO in three places: onCreate, onUpgrade
 * and the config map in getDataSession.
 */
package nl.pelrano.transportapp.dal.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import nl.pelrano.transportapp.config.DBConfig;
import nl.pelrano.transportapp.dal.models.dao.AnswerDao;
import nl.pelrano.transportapp.dal.models.dao.DaoSession;
import nl.pelrano.transportapp.dal.models.dao.DayOffDao;
import nl.pelrano.transportapp.dal.models.dao.EmailAttachmentDao;
import nl.pelrano.transportapp.dal.models.dao.EmailDao;
import nl.pelrano.transportapp.dal.models.dao.MetaDataDao;
import nl.pelrano.transportapp.dal.models.dao.PersonalDashboardDao;
import nl.pelrano.transportapp.dal.models.dao.QuestionDao;
import nl.pelrano.transportapp.dal.models.dao.StoredImageDao;
import nl.pelrano.transportapp.dal.models.dao.TransportAssignmentCompanyDao;
import nl.pelrano.transportapp.dal.models.dao.TransportAssignmentDao;
import nl.pelrano.transportapp.dal.models.dao.TransportAssignmentLocationDao;
import nl.pelrano.transportapp.dal.models.dao.TruckDao;
import nl.pelrano.transportapp.dal.models.dao.UserDao;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

/**
 * Opens the app's database, creates the greenDAO tables in it and hands out one DaoSession. The
 * sync engine (SyncDAO) writes into the same file with the same version, so the tables are
 * created here, when the helper is made, before the first sync opens the file.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    /**
     * Null until getDataSession first runs; from then on every call returns this same session.
     */
    private DaoSession daoSession;

    public DbOpenHelper(Context context) {
        // Raising the version in SyncConfig makes the next open of an existing file run onUpgrade.
        super(context, DBConfig.INSTANCE.getDbName(), null, SyncConfig.INSTANCE.getDatabaseversion());
        // Opening the writable database here runs onCreate or onUpgrade now rather than at the
        // first query.
        getDataSession();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ifNotExists is false, so this is a plain CREATE TABLE that throws if the table exists;
        // onUpgrade drops every table before it calls onCreate.
        TransportAssignmentDao.createTable(db, false);
        TransportAssignmentLocationDao.createTable(db, false);
        TransportAssignmentCompanyDao.createTable(db, false);
        TruckDao.createTable(db, false);
        MetaDataDao.createTable(db, false);
        UserDao.createTable(db, false);
        StoredImageDao.createTable(db, false);
        PersonalDashboardDao.createTable(db, false);
        EmailDao.createTable(db, false);
        EmailAttachmentDao.createTable(db, false);
        DayOffDao.createTable(db, false);
        QuestionDao.createTable(db, false);
        AnswerDao.createTable(db, false);
    }

    /**
     * The tables hold synced and sign-in data only, so an upgrade drops them and starts anew.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // ifExists is true, so a table that the old schema lacked does not make the drop fail.
        TransportAssignmentDao.dropTable(db, true);
        TransportAssignmentLocationDao.dropTable(db, true);
        TransportAssignmentCompanyDao.dropTable(db, true);
        TruckDao.dropTable(db, true);
        MetaDataDao.dropTable(db, true);
        UserDao.dropTable(db, true);
        StoredImageDao.dropTable(db, true);
        PersonalDashboardDao.dropTable(db, true);
        EmailDao.dropTable(db, true);
        EmailAttachmentDao.dropTable(db, true);
        DayOffDao.dropTable(db, true);
        QuestionDao.dropTable(db, true);
        AnswerDao.dropTable(db, true);
        // Builds the current schema on the now empty file; all synced rows must come in again from
        // the server.
        onCreate(db);
    }

    /**
     * The one session of the app, built on first use on the writable database. Its identity
     * scope caches loaded entities until DbHelper.clearSession() empties it.
     */
    public synchronized DaoSession getDataSession() {
        // The method is synchronized, so two threads calling at once still get one session between
        // them.
        if (daoSession == null) {
            // The first call opens the file, which may run onCreate or onUpgrade before the
            // configs are built.
            SQLiteDatabase db = getWritableDatabase();
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap =
                    new HashMap<Class<? extends AbstractDao<?, ?>>, DaoConfig>();
            // One DaoConfig per table created in onCreate, all on the same database handle.
            daoConfigMap.put(TransportAssignmentDao.class, new DaoConfig(db, TransportAssignmentDao.class));
            daoConfigMap.put(TransportAssignmentLocationDao.class, new DaoConfig(db, TransportAssignmentLocationDao.class));
            daoConfigMap.put(TransportAssignmentCompanyDao.class, new DaoConfig(db, TransportAssignmentCompanyDao.class));
            daoConfigMap.put(TruckDao.class, new DaoConfig(db, TruckDao.class));
            daoConfigMap.put(MetaDataDao.class, new DaoConfig(db, MetaDataDao.class));
            daoConfigMap.put(UserDao.class, new DaoConfig(db, UserDao.class));
            daoConfigMap.put(StoredImageDao.class, new DaoConfig(db, StoredImageDao.class));
            daoConfigMap.put(PersonalDashboardDao.class, new DaoConfig(db, PersonalDashboardDao.class));
            daoConfigMap.put(EmailDao.class, new DaoConfig(db, EmailDao.class));
            daoConfigMap.put(EmailAttachmentDao.class, new DaoConfig(db, EmailAttachmentDao.class));
            daoConfigMap.put(DayOffDao.class, new DaoConfig(db, DayOffDao.class));
            daoConfigMap.put(QuestionDao.class, new DaoConfig(db, QuestionDao.class));
            daoConfigMap.put(AnswerDao.class, new DaoConfig(db, AnswerDao.class));
            // With the Session scope, loading the same key twice returns the same cached object,
            // so a change made to it is seen by every holder.
            daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
        }
        return daoSession;
    }
}
