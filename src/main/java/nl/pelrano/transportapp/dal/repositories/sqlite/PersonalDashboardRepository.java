/*
 * Reads personal dashboard rows through greenDAO's PersonalDashboardDao, which the constructor
 * takes from the session of the inherited dbHelper.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.PersonalDashboardDao;
import nl.pelrano.transportapp.dal.models.model.PersonalDashboard;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;

public class PersonalDashboardRepository extends BaseRepository implements IPersonalDashboardRepository {
    private final PersonalDashboardDao dao;

    public PersonalDashboardRepository() {
        super();
        this.dao = dbHelper.getDataSession().getPersonalDashboardDao();
    }

    /** The user's row with the latest period, or null when the user has none. */
    @Override
    public PersonalDashboard getData(long userID) {
        QueryBuilder<PersonalDashboard> qb = this.dao.queryBuilder();
        qb.where(PersonalDashboardDao.Properties.User_id.eq(userID));
        // Orders by newest Period_end first, and a tie on Period_end goes to the higher Id, so the
        // same data always yields the same row.
        qb.orderDesc(PersonalDashboardDao.Properties.Period_end, PersonalDashboardDao.Properties.Id);
        qb.limit(1);
        List<PersonalDashboard> rows = qb.list();
        // limit(1) fetches at most one row, so get(0) is the newest match when any exists.
        return rows.isEmpty() ? null : rows.get(0);
    }
}
