/*
 * A contract for looking up a user's days off by status and for creating one from JSON data.
 */
package nl.pelrano.transportapp.dal.repositories;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.DayOff;

import org.json.JSONObject;

public interface IDayOffRepository {

    List<DayOff> getForUserByStatus(Long id, String status);

    DayOff createDayOff(JSONObject data);

}
