/*
 * Holds one driver's dashboard statistics for a period: ids, speeds, fuel usage, time totals, day
 * and distance counts, damage-free days, Code95 progress, and the period bounds. Every field is a
 * nullable wrapper or Date, so a value that was never set stays null rather than reading as zero.
 * Access goes only through plain getters and setters, with no validation or derived values. It
 * extends BaseEntity so generic code can read its id, and it is Serializable so it can be passed
 * whole.
 */
package nl.pelrano.transportapp.dal.models.model;

import java.io.Serializable;
import java.util.Date;

public class PersonalDashboard extends BaseEntity implements Serializable {

    // Fields
    private Long id;

    /**
     * These ids are Integer, separate from the Long entity id.
     */
    private Integer driver_id;
    private Integer user_id;

    // Average speed and march speed
    private Float avg_speed;
    /**
     * Stored next to avg_speed as a Float; neither speed is computed or checked here.
     */
    private Float march_speed;

    // The fuel usage
    private Float fuel_usage_this_period;
    /**
     * These four values are only stored; any comparison between periods or with the company
     * average is left to callers.
     */
    private Float fuel_usage_previous_period;
    private Float fuel_usage_this_period_last_year;
    private Float fuel_usage_avg_company;

    // The hours of work
    private Date number_hours_worked;
    /**
     * These time totals are typed Date, not numeric; the class does no conversion, so callers
     * decide how to read a duration from them.
     */
    private Date number_hours_driven;
    private Date number_hours_time_for_time;
    private Date number_hours_non_billable;

    // The days of work
    private Integer number_days_worked;

    // The number of km driven
    private Integer number_km_driven;

    // The number of days vacation
    private Integer number_days_vacation;

    // The number of days without damage
    private Integer number_days_without_damage;

    // The number of hours done for Code95 and the deadline for it
    private Integer number_hours_code95_done;
    /**
     * Stored next to the Code95 hour count; nothing here compares the hours with the deadline.
     */
    private Date deadline_code95;

    // Average number of days without damage
    private Integer avg_number_days_without_damage;

    // The period this dashboard represents
    private Date period_start;
    /**
     * No check is made that period_start comes before period_end.
     */
    private Date period_end;

    /**
     * Leaves every field null; values come only from the setters.
     */
    public PersonalDashboard() {
    }


    /**
     * Implements BaseEntity.getId; returns null until setId is called.
     */
    @Override
    public Long getId() {
        return id;
    }

    /**
     * Accepts any value, including null, without checks.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(Integer driver_id) {
        this.driver_id = driver_id;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public Float getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(Float avg_speed) {
        this.avg_speed = avg_speed;
    }

    public Float getMarch_speed() {
        return march_speed;
    }

    public void setMarch_speed(Float march_speed) {
        this.march_speed = march_speed;
    }

    public Float getFuel_usage_this_period() {
        return fuel_usage_this_period;
    }

    public void setFuel_usage_this_period(Float fuel_usage_this_period) {
        this.fuel_usage_this_period = fuel_usage_this_period;
    }

    public Float getFuel_usage_previous_period() {
        return fuel_usage_previous_period;
    }

    public void setFuel_usage_previous_period(Float fuel_usage_previous_period) {
        this.fuel_usage_previous_period = fuel_usage_previous_period;
    }

    public Float getFuel_usage_this_period_last_year() {
        return fuel_usage_this_period_last_year;
    }

    public void setFuel_usage_this_period_last_year(Float fuel_usage_this_period_last_year) {
        this.fuel_usage_this_period_last_year = fuel_usage_this_period_last_year;
    }

    public Float getFuel_usage_avg_company() {
        return fuel_usage_avg_company;
    }

    public void setFuel_usage_avg_company(Float fuel_usage_avg_company) {
        this.fuel_usage_avg_company = fuel_usage_avg_company;
    }

    /**
     * Returns the stored Date instance itself, so changing it changes this dashboard.
     */
    public Date getNumber_hours_worked() {
        return number_hours_worked;
    }

    /**
     * Stores the reference as given; later changes to that Date show up here.
     */
    public void setNumber_hours_worked(Date number_hours_worked) {
        this.number_hours_worked = number_hours_worked;
    }

    public Date getNumber_hours_driven() {
        return number_hours_driven;
    }

    public void setNumber_hours_driven(Date number_hours_driven) {
        this.number_hours_driven = number_hours_driven;
    }

    public Date getNumber_hours_time_for_time() {
        return number_hours_time_for_time;
    }

    public void setNumber_hours_time_for_time(Date number_hours_time_for_time) {
        this.number_hours_time_for_time = number_hours_time_for_time;
    }

    public Date getNumber_hours_non_billable() {
        return number_hours_non_billable;
    }

    public void setNumber_hours_non_billable(Date number_hours_non_billable) {
        this.number_hours_non_billable = number_hours_non_billable;
    }

    public Integer getNumber_days_worked() {
        return number_days_worked;
    }

    public void setNumber_days_worked(Integer number_days_worked) {
        this.number_days_worked = number_days_worked;
    }

    public Integer getNumber_km_driven() {
        return number_km_driven;
    }

    /**
     * No range check; negative or null counts are stored unchanged.
     */
    public void setNumber_km_driven(Integer number_km_driven) {
        this.number_km_driven = number_km_driven;
    }

    public Integer getNumber_days_vacation() {
        return number_days_vacation;
    }

    public void setNumber_days_vacation(Integer number_days_vacation) {
        this.number_days_vacation = number_days_vacation;
    }

    public Integer getNumber_days_without_damage() {
        return number_days_without_damage;
    }

    public void setNumber_days_without_damage(Integer number_days_without_damage) {
        this.number_days_without_damage = number_days_without_damage;
    }

    public Integer getNumber_hours_code95_done() {
        return number_hours_code95_done;
    }

    public void setNumber_hours_code95_done(Integer number_hours_code95_done) {
        this.number_hours_code95_done = number_hours_code95_done;
    }

    public Date getDeadline_code95() {
        return deadline_code95;
    }

    /**
     * Keeps the caller's Date reference as is.
     */
    public void setDeadline_code95(Date deadline_code95) {
        this.deadline_code95 = deadline_code95;
    }

    public Integer getAvg_number_days_without_damage() {
        return avg_number_days_without_damage;
    }

    public void setAvg_number_days_without_damage(Integer avg_number_days_without_damage) {
        this.avg_number_days_without_damage = avg_number_days_without_damage;
    }

    public Date getPeriod_start() {
        return period_start;
    }

    /**
     * Stored as given, independent of period_end.
     */
    public void setPeriod_start(Date period_start) {
        this.period_start = period_start;
    }

    public Date getPeriod_end() {
        return period_end;
    }

    /**
     * Stored as given; it may be null or earlier than period_start.
     */
    public void setPeriod_end(Date period_end) {
        this.period_end = period_end;
    }
}
