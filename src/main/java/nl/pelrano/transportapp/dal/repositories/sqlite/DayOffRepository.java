/*
 * Stores and queries days off through the greenDAO DayOffDao. createDayOff reads a reply whose
 * fields sit under a "data" object, converts the two datetime strings with a shared formatter, and
 * inserts the row. getForUserByStatus filters rows by user id and status.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import de.greenrobot.dao.query.QueryBuilder;

import java.math.BigDecimal;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.pelrano.transportapp.dal.models.dao.DayOffDao;
import nl.pelrano.transportapp.dal.models.model.DayOff;
import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;

import org.json.JSONException;
import org.json.JSONObject;

public class DayOffRepository extends BaseRepository implements IDayOffRepository {
    private DayOffDao dayOffDao;

    /**
     * Datetime strings are read in the form year-month-day, then 24-hour hours:minutes:seconds.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new Locale("nl_NL"));
    /**
     * A fresh ParsePosition is created for every parse in getDatetimeFromJson.
     */
    ParsePosition parsePosition;

    public DayOffRepository() {
        super();
        dayOffDao = dbHelper.getDataSession().getDayOffDao();
    }

    @Override
    public List<DayOff> getForUserByStatus(Long id, String status) {
        // The Long id is unboxed and narrowed to int. intValueExact throws ArithmeticException if
        // the id does not fit in an int, and a null id throws NullPointerException.
        int user_id = new BigDecimal(id).intValueExact();
        QueryBuilder<DayOff> qb = dayOffDao.queryBuilder();
        qb.where(DayOffDao.Properties.User_id.eq(user_id));
        // Successive where calls on a greenDAO QueryBuilder are combined with AND, so a row must
        // match both the user and the status.
        qb.where(DayOffDao.Properties.Status.eq(status));

        return qb.list();
    }

    @Override
    public DayOff createDayOff(JSONObject json) {
        DayOff dayOff = new DayOff();
        try {
            // Every field is read before the insert, so a missing key or a value of the wrong type
            // jumps to the catch block without writing anything.
            JSONObject data = json.getJSONObject("data");

            // The id comes from the reply rather than being generated locally.
            dayOff.setId(data.getLong("id"));
            dayOff.setUser_id(data.getInt("user_id"));
            dayOff.setStatus(data.getString("status"));
            dayOff.setReason(data.getString("reason"));
            dayOff.setDatetime_begin(getDatetimeFromJson(data, "datetime_begin"));
            dayOff.setDatetime_end(getDatetimeFromJson(data, "datetime_end"));
            dayOff.setDate_begin(data.getString("date_begin"));
            dayOff.setDate_end(data.getString("date_end"));
            dayOff.setWhole_days(data.getInt("whole_days"));

            dayOffDao.insert(dayOff);
        } catch (JSONException e) {
            // A reply without all fields stores nothing, so no day off is returned either
            e.printStackTrace();
            return null;
        }

        return dayOff;
    }

    private Date getDatetimeFromJson(JSONObject json, String key) throws JSONException {
        Date date = null;
        String datestring = "";

        // The position is reset to 0 so that an index left over from an earlier parse is not
        // reused. parse(String, ParsePosition) returns null instead of throwing, so an unreadable
        // value becomes a null date. A missing key still throws JSONException.
        parsePosition = new ParsePosition(0);
        datestring = json.getString(key);
        date = sdf.parse(datestring, parsePosition);
        return date;
    }
}
