/*
 * A contract for loading one user's personal dashboard data by user id.
 */
package nl.pelrano.transportapp.dal.repositories;

import nl.pelrano.transportapp.dal.models.model.PersonalDashboard;

public interface IPersonalDashboardRepository {
    PersonalDashboard getData(long userID);
}
