/*
 * Holds one day-off row with getters and setters only. The period is stored twice, once as full
 * Date values and once as separate date and time strings. Nothing here keeps the two forms in
 * step, so code that sets one form must set the other itself.
 */
package nl.pelrano.transportapp.dal.models.model;

import java.util.Date;

/**
 * Entity mapped to table DAY_OFF.
 */
public class DayOff extends BaseEntity {

    private Long id;
    /**
     * user_id is an Integer, while the row's own id is a Long.
     */
    private Integer user_id;
    private String status;
    /**
     * The Date fields and the string date_begin, date_end, time_begin and time_end fields are
     * independent; changing one does not change the other.
     */
    private Date datetime_begin;
    private Date datetime_end;
    private String reason;
    private String date_begin;
    private String date_end;
    private String time_begin;
    private String time_end;
    /**
     * whole_days is a boxed Integer, so it may be null, and unboxing it straight into an int would
     * then throw.
     */
    private Integer whole_days;

    public DayOff() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDatetime_begin() {
        return datetime_begin;
    }

    public void setDatetime_begin(Date datetime_begin) {
        this.datetime_begin = datetime_begin;
    }

    public Date getDatetime_end() {
        return datetime_end;
    }

    public void setDatetime_end(Date datetime_end) {
        this.datetime_end = datetime_end;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDate_begin() {
        return date_begin;
    }

    public void setDate_begin(String date_begin) {
        this.date_begin = date_begin;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public String getTime_begin() {
        return time_begin;
    }

    public void setTime_begin(String time_begin) {
        this.time_begin = time_begin;
    }

    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public Integer getWhole_days() {
        return whole_days;
    }

    public void setWhole_days(Integer whole_days) {
        this.whole_days = whole_days;
    }
}
