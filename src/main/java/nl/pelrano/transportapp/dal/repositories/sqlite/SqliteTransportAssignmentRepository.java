package nl.pelrano.transportapp.dal.repositories.sqlite;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.TransportAssignmentDao;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;

/**
 * The synced assignments. The table holds only the signed-in user's assignments (the sync asks
 * for them by user), so the user id of the day counts selects nothing further.
 */
public class SqliteTransportAssignmentRepository extends BaseRepository implements ITransportAssignmentRepository {
    private final TransportAssignmentDao dao;

    public SqliteTransportAssignmentRepository() {
        super();
        this.dao = dbHelper.getDataSession().getTransportAssignmentDao();
    }

    /** All assignments, earliest planned first. */
    @Override
    public List<TransportAssignment> getAll() {
        return this.dao.queryBuilder().orderAsc(TransportAssignmentDao.Properties.TimePlanned).list();
    }

    /** The assignment with its location, company and truck, or null. */
    @Override
    public TransportAssignment find(Long id) {
        return this.dao.loadDeep(id);
    }

    @Override
    public TransportAssignment update(TransportAssignment transport) {
        this.dao.update(transport);
        return transport;
    }

    @Override
    public long notFinishedToday(int userId) {
        return this.plannedToday().where(TransportAssignmentDao.Properties.Status.notEq("completed")).count();
    }

    @Override
    public long totalToday(int userId) {
        return this.plannedToday().count();
    }

    @Override
    public int numberDoneToday() {
        return (int) this.plannedToday().where(TransportAssignmentDao.Properties.Status.eq("completed")).count();
    }

    @Override
    public int numberTodoToday() {
        return (int) this.plannedToday().where(TransportAssignmentDao.Properties.Status.notEq("completed")).count();
    }

    /** The assignments planned between midnight today and midnight tomorrow, local time. */
    private QueryBuilder<TransportAssignment> plannedToday() {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);

        QueryBuilder<TransportAssignment> qb = this.dao.queryBuilder();
        qb.where(TransportAssignmentDao.Properties.TimePlanned.ge(start.getTime()),
                TransportAssignmentDao.Properties.TimePlanned.lt(end.getTime()));
        return qb;
    }
}
