/*
 * An entity for one transport assignment: its planned, actual and start times, freight, status and
 * type strings, order and trip numbers, and foreign keys to a location, a company and a truck,
 * plus lists of picture files and answered questions kept on the object. The three relations are
 * loaded lazily from the attached DaoSession and cached along with the key they were loaded for. A
 * new object must first get a session through __setDaoSession; until then, the relation getters
 * and delete, update and refresh throw DaoException. The status and type strings are turned into
 * enums only when asked for.
 */
package nl.pelrano.transportapp.dal.models.model;

import de.greenrobot.dao.DaoException;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.dao.DaoSession;
import nl.pelrano.transportapp.dal.models.dao.TransportAssignmentDao;
import nl.pelrano.transportapp.entities.AnsweredQuestion;
import nl.pelrano.transportapp.entities.TransportAssignmentType;

public class TransportAssignment extends BaseEntity implements Serializable {
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The id and the three foreign keys start at -1 (see the constructor), and their plain setters
     * ignore null.
     */
    private Long id;
    private Date timeStarted;
    private Date timePlanned;
    private Date timeActual;
    private String freight;
    private String status;
    private String assignmentType;
    private Integer sequence;
    private Integer trip;
    private Integer externalTripId;
    private Long locationId;
    private Long companyId;
    private Long truckId;
    /**
     * Both list setters cast their argument to ArrayList, so callers must pass an ArrayList or
     * null; any other List implementation fails with ClassCastException.
     */
    private ArrayList<File> uploads;
    private ArrayList<AnsweredQuestion> answeredQuestions;

    /** Used for active entity operations. */
    private transient TransportAssignmentDao myDao;

    private TransportAssignmentLocation assignmentLocation;
    /**
     * This is the locationId value that the cached assignmentLocation was loaded for, and it is
     * null until the first load. The company and truck pairs below work the same way.
     */
    private Long assignmentLocation__resolvedKey;

    private TransportAssignmentCompany assignmentCompany;
    private Long assignmentCompany__resolvedKey;

    private Truck assignmentTruck;
    private Long assignmentTruck__resolvedKey;

    /**
     * The -1 default makes the id getters return -1 instead of null on a fresh object, so callers
     * can compare against it.
     */
    public TransportAssignment() {
        Long defaultId = -1L;
        this.id = defaultId;
        this.locationId = defaultId;
        this.companyId = defaultId;
        this.truckId = defaultId;
    }
    /**
     * Passing null detaches the entity: myDao also becomes null, so the relation getters and
     * active operations will throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTransportAssignmentDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * A null id is ignored, so the id stays at -1 or its previous value.
     */
    public void setId(Long id) {
        if(id != null) this.id = id;
    }

    public Date getTimeStarted() {
        return timeStarted;
    }

    /**
     * The argument must be an ArrayList; the cast fails on other List types.
     */
    public void setAnsweredQuestions( List<AnsweredQuestion> answeredQuestions ) {
        this.answeredQuestions = (ArrayList<AnsweredQuestion>) answeredQuestions;
    }

    public ArrayList<AnsweredQuestion> getAnsweredQuestions( ) {
        return this.answeredQuestions;
    }

    public void setPictureUploads( List<File> uploads ) {
        this.uploads = (ArrayList<File>) uploads;
    }

    public ArrayList<File> getPictureUploads( ) {
        return this.uploads;
    }

    public void setTimeStarted(Date timeStarted) {
        this.timeStarted = timeStarted;
    }

    public Date getTimePlanned() {
        return timePlanned;
    }

    public void setTimePlanned(Date timePlanned) {
        this.timePlanned = timePlanned;
    }

    public Date getTimeActual() {
        return timeActual;
    }

    public void setTimeActual(Date timeActual) {
        this.timeActual = timeActual;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAssignmentType() {
        return assignmentType;
    }

    public void setAssignmentType(String type) {
        this.assignmentType = type;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Integer getTrip() {
        return trip;
    }

    public void setTrip(Integer trip) {
        this.trip = trip;
    }

    public Integer getExternalTripId() {
        return externalTripId;
    }

    public void setExternalTripId(Integer externalTripId) {
        this.externalTripId = externalTripId;
    }

    public Long getLocationId() {
        return this.locationId;
    }

    /**
     * Null is ignored here, but setAssignmentLocation can still set locationId to null.
     */
    public void setLocationId(Long locationId) {
        if(locationId != null)
            this.locationId = locationId;
    }

    public Long getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(Long companyId) {
        if(companyId != null)
            this.companyId = companyId;
    }

    public Long getTruckId() {
        return this.truckId;
    }

    public void setTruckId(Long truckId) {
        if(truckId != null)
            this.truckId = truckId;
    }

    /** To-one relationship, resolved on first access. */
    public TransportAssignmentLocation getAssignmentLocation() {
        Long __key = this.locationId;
        // The entity reloads when nothing is cached yet or when the key has changed since the last
        // load. For example, locationId 5 with no cache loads row 5 and caches the key 5. A later
        // setLocationId(7) makes the keys differ, so the next call loads row 7.
        if (assignmentLocation__resolvedKey == null || !assignmentLocation__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the pair of cache fields is written under
            // synchronized, so the object and its key are always updated together.
            TransportAssignmentLocation assignmentLocationNew = daoSession.getTransportAssignmentLocationDao().load(__key);
            synchronized (this) {
                assignmentLocation = assignmentLocationNew;
            	assignmentLocation__resolvedKey = __key;
            }
        }
        return assignmentLocation;
    }

    /**
     * This keeps locationId and the resolved key in step, so the next getter returns this object
     * without a reload. A null argument makes both null, so the next getAssignmentLocation call
     * takes the load branch again.
     */
    public void setAssignmentLocation(TransportAssignmentLocation assignmentLocation) {
        synchronized (this) {
            this.assignmentLocation = assignmentLocation;
            this.locationId = assignmentLocation == null ? null : assignmentLocation.getId();
            this.assignmentLocation__resolvedKey = this.locationId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public TransportAssignmentCompany getAssignmentCompany() {
        // The company lookup follows the same reload-on-key-change rule as getAssignmentLocation,
        // using companyId and the company DAO.
        Long __key = this.companyId;
        if (assignmentCompany__resolvedKey == null || !assignmentCompany__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TransportAssignmentCompany assignmentCompanyNew = daoSession.getTransportAssignmentCompanyDao().load(__key);
            synchronized (this) {
                assignmentCompany = assignmentCompanyNew;
            	assignmentCompany__resolvedKey = __key;
            }
        }
        return assignmentCompany;
    }

    /**
     * This sets companyId from the given company, or to null, and marks it as resolved so no
     * reload follows.
     */
    public void setAssignmentCompany(TransportAssignmentCompany assignmentCompany) {
        synchronized (this) {
            this.assignmentCompany = assignmentCompany;
            this.companyId = assignmentCompany == null ? null : assignmentCompany.getId();
            this.assignmentCompany__resolvedKey = this.companyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Truck getAssignmentTruck() {
        // The truck lookup follows the same lazy-load rule, using truckId and the truck DAO.
        Long __key = this.truckId;
        if (assignmentTruck__resolvedKey == null || !assignmentTruck__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Truck assignmentTruckNew = daoSession.getTruckDao().load(__key);
            synchronized (this) {
                assignmentTruck = assignmentTruckNew;
            	assignmentTruck__resolvedKey = __key;
            }
        }
        return assignmentTruck;
    }

    /**
     * This keeps truckId and its resolved key in step with the given truck.
     */
    public void setAssignmentTruck(Truck assignmentTruck) {
        synchronized (this) {
            this.assignmentTruck = assignmentTruck;
            this.truckId = assignmentTruck == null ? null : assignmentTruck.getId();
            this.assignmentTruck__resolvedKey = this.truckId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession, so an entity that was never attached fails
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public TransportAssignmentStatus getAssignmentStatus() {
        // Only the exact, case-sensitive value "completed" maps to COMPLETED; every other value
        // counts as OPEN. The status must not be null, or this throws NullPointerException.
        if (this.getStatus().equals("completed")) {
            return TransportAssignmentStatus.COMPLETED;
        } else {
            return TransportAssignmentStatus.OPEN;
        }
    }

    public TransportAssignmentType getType() {
        // The stored type must match an enum constant name once uppercased, or valueOf throws
        // IllegalArgumentException. A null type throws NullPointerException.
        return TransportAssignmentType.valueOf(assignmentType.toUpperCase());
    }
}
