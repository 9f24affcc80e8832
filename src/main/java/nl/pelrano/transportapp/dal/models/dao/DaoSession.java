/*
 * Builds and holds one greenDAO DAO per entity table for a single session over a shared
 * SQLiteDatabase. The constructor copies each table's config from the supplied map and gives each
 * copy an identity scope of the requested type. It then creates the DAO around that copy and this
 * session, and registers the DAO under its entity class so the base session's generic methods can
 * route an entity to it. The getters return those same DAO instances. clear() empties every entity
 * cache that the constructor set up.
 */
package nl.pelrano.transportapp.dal.models.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import nl.pelrano.transportapp.dal.models.model.Answer;
import nl.pelrano.transportapp.dal.models.model.DayOff;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.models.model.EmailAttachment;
import nl.pelrano.transportapp.dal.models.model.MetaData;
import nl.pelrano.transportapp.dal.models.model.PersonalDashboard;
import nl.pelrano.transportapp.dal.models.model.Question;
import nl.pelrano.transportapp.dal.models.model.StoredImage;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentCompany;
import nl.pelrano.transportapp.dal.models.model.TransportAssignmentLocation;
import nl.pelrano.transportapp.dal.models.model.Truck;
import nl.pelrano.transportapp.dal.models.model.User;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each table's config; each one carries the identity scope that caches
     * entities loaded through its DAO within this session.
     */
    private final DaoConfig transportAssignmentCompanyDaoConfig;
    private final DaoConfig transportAssignmentLocationDaoConfig;
    private final DaoConfig metaDataDaoConfig;
    private final DaoConfig transportAssignmentDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig storedImageDaoConfig;
    private final DaoConfig personalDashboardDaoConfig;
    private final DaoConfig emailDaoConfig;
    private final DaoConfig emailAttachmentDaoConfig;
    private final DaoConfig dayOffDaoConfig;
    private final DaoConfig questionDaoConfig;
    private final DaoConfig answerDaoConfig;
    private final DaoConfig truckDaoConfig;

    /**
     * Created once in the constructor and never reassigned, so every call to a getter returns the
     * same instance, bound to this session's configs.
     */
    private final TransportAssignmentCompanyDao transportAssignmentCompanyDao;
    private final TransportAssignmentLocationDao transportAssignmentLocationDao;
    private final MetaDataDao metaDataDao;
    private final TransportAssignmentDao transportAssignmentDao;
    private final UserDao userDao;
    private final StoredImageDao storedImageDao;
    private final PersonalDashboardDao personalDashboardDao;
    private final EmailDao emailDao;
    private final EmailAttachmentDao emailAttachmentDao;
    private final DayOffDao dayOffDao;
    private final QuestionDao questionDao;
    private final AnswerDao answerDao;
    private final TruckDao truckDao;

    /**
     * The map must hold an entry for each of the thirteen DAO classes below; for a missing class,
     * get returns null and the clone call throws a NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database and the entity-class-to-DAO registry that
        // registerDao fills further down.
        super(db);

        // Cloning keeps the identity scope private to this session; calling initIdentityScope on
        // the shared map entry would make every session built from the same map share one entity
        // cache. The type argument sets the same scope kind for all tables.
        transportAssignmentCompanyDaoConfig = daoConfigMap.get(TransportAssignmentCompanyDao.class).clone();
        transportAssignmentCompanyDaoConfig.initIdentityScope(type);

        transportAssignmentLocationDaoConfig = daoConfigMap.get(TransportAssignmentLocationDao.class).clone();
        transportAssignmentLocationDaoConfig.initIdentityScope(type);

        metaDataDaoConfig = daoConfigMap.get(MetaDataDao.class).clone();
        metaDataDaoConfig.initIdentityScope(type);

        transportAssignmentDaoConfig = daoConfigMap.get(TransportAssignmentDao.class).clone();
        transportAssignmentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        storedImageDaoConfig = daoConfigMap.get(StoredImageDao.class).clone();
        storedImageDaoConfig.initIdentityScope(type);

        personalDashboardDaoConfig = daoConfigMap.get(PersonalDashboardDao.class).clone();
        personalDashboardDaoConfig.initIdentityScope(type);

        emailDaoConfig = daoConfigMap.get(EmailDao.class).clone();
        emailDaoConfig.initIdentityScope(type);

        emailAttachmentDaoConfig = daoConfigMap.get(EmailAttachmentDao.class).clone();
        emailAttachmentDaoConfig.initIdentityScope(type);

        dayOffDaoConfig = daoConfigMap.get(DayOffDao.class).clone();
        dayOffDaoConfig.initIdentityScope(type);

        questionDaoConfig = daoConfigMap.get(QuestionDao.class).clone();
        questionDaoConfig.initIdentityScope(type);

        answerDaoConfig = daoConfigMap.get(AnswerDao.class).clone();
        answerDaoConfig.initIdentityScope(type);

        truckDaoConfig = daoConfigMap.get(TruckDao.class).clone();
        truckDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs exist; passing this ties each DAO to the session
        // that owns its config.
        transportAssignmentCompanyDao = new TransportAssignmentCompanyDao(transportAssignmentCompanyDaoConfig, this);
        transportAssignmentLocationDao = new TransportAssignmentLocationDao(transportAssignmentLocationDaoConfig,
                this);
        metaDataDao = new MetaDataDao(metaDataDaoConfig, this);
        transportAssignmentDao = new TransportAssignmentDao(transportAssignmentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        storedImageDao = new StoredImageDao(storedImageDaoConfig, this);
        personalDashboardDao = new PersonalDashboardDao(personalDashboardDaoConfig, this);
        emailDao = new EmailDao(emailDaoConfig, this);
        emailAttachmentDao = new EmailAttachmentDao(emailAttachmentDaoConfig, this);
        dayOffDao = new DayOffDao(dayOffDaoConfig, this);
        questionDao = new QuestionDao(questionDaoConfig, this);
        answerDao = new AnswerDao(answerDaoConfig, this);
        truckDao = new TruckDao(truckDaoConfig, this);

        // registerDao maps each entity class to its DAO so the base class's generic calls such as
        // insert or load, given only an entity or its class, can find the right DAO. An entity
        // class not registered here cannot go through those calls.
        registerDao(TransportAssignmentCompany.class, transportAssignmentCompanyDao);
        registerDao(TransportAssignmentLocation.class, transportAssignmentLocationDao);
        registerDao(MetaData.class, metaDataDao);
        registerDao(TransportAssignment.class, transportAssignmentDao);
        registerDao(User.class, userDao);
        registerDao(StoredImage.class, storedImageDao);
        registerDao(PersonalDashboard.class, personalDashboardDao);
        registerDao(Email.class, emailDao);
        registerDao(EmailAttachment.class, emailAttachmentDao);
        registerDao(DayOff.class, dayOffDao);
        registerDao(Question.class, questionDao);
        registerDao(Answer.class, answerDao);
        registerDao(Truck.class, truckDao);
    }
    
    /**
     * Drops every cached entity from all thirteen identity scopes without touching the database.
     * Later loads then read rows afresh instead of returning cached objects. Entities callers
     * already hold stay as they are, but they are no longer the instances that loads hand out.
     */
    public void clear() {
        transportAssignmentCompanyDaoConfig.getIdentityScope().clear();
        transportAssignmentLocationDaoConfig.getIdentityScope().clear();
        metaDataDaoConfig.getIdentityScope().clear();
        transportAssignmentDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        storedImageDaoConfig.getIdentityScope().clear();
        personalDashboardDaoConfig.getIdentityScope().clear();
        emailDaoConfig.getIdentityScope().clear();
        emailAttachmentDaoConfig.getIdentityScope().clear();
        dayOffDaoConfig.getIdentityScope().clear();
        questionDaoConfig.getIdentityScope().clear();
        answerDaoConfig.getIdentityScope().clear();
        truckDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO created in the constructor; none creates or reconfigures
     * anything.
     */
    public TransportAssignmentCompanyDao getTransportAssignmentCompanyDao() {
        return transportAssignmentCompanyDao;
    }

    public TransportAssignmentLocationDao getTransportAssignmentLocationDao() {
        return transportAssignmentLocationDao;
    }

    public MetaDataDao getMetaDataDao() {
        return metaDataDao;
    }

    public TransportAssignmentDao getTransportAssignmentDao() {
        return transportAssignmentDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public StoredImageDao getStoredImageDao() {
        return storedImageDao;
    }

    public PersonalDashboardDao getPersonalDashboardDao() {
        return personalDashboardDao;
    }

    public EmailDao getEmailDao() {
        return emailDao;
    }

    public EmailAttachmentDao getEmailAttachmentDao() {
        return emailAttachmentDao;
    }

    public DayOffDao getDayOffDao() {
        return dayOffDao;
    }

    public QuestionDao getQuestionDao() {
        return questionDao;
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public TruckDao getTruckDao() {
        return truckDao;
    }

}
