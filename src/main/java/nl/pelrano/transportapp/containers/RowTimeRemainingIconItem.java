package nl.pelrano.transportapp.containers;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.pelrano.transportapp.adapters.RowItemUtils.RowType;
import nl.pelrano.transportapp.utils.C14Date;

/**
 * Represents the items text which can be set in a row
 */
public class RowTimeRemainingIconItem implements RowItem {

    /**
     * This member contains the item id
     */
    private final int id;

    /**
     * This member contains the item date
     */
    public final Date date;

    /**
     * This member represent the warning time
     * when time remaining is shorter then warning time
     * highlight colors may apply
     */
    public final Integer WarningTime = 30;

    /**
     * This member the difference in hour(s) between current time and the time set for this row item.
     */
    public long diffHours;

    /**
     * This member the difference in minute(s) between current time and the time set for this row item.
     */
    public long diffMins;

    /**
     * This member the difference in total minute(s) between current time and the time set for this row item..
     */
    public long diffTotalMins;

    /**
     * Constructor
     * @param id
     * @param date
     * @param format
     */
    public RowTimeRemainingIconItem(int id, Date date, String format) {
        // date must be set before init, which reads it.
        this.id = id;
        this.date = date;

        // The differences are computed once here and are not refreshed as time passes.
        init(format);
    }

    /**
     * This methode returns the id.
     * @return int
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * This methode returns the type
     * @return RowType Object
     */
    @Override
    public RowType getType() {
        return RowType.TIME_REMAINING_ICON;
    }

    /**
     * Initialization for this row
     */
    private void init(String format) {
        //get current dateTime
        String current = C14Date.currentDate(format);
        // The current time is formatted and parsed back with the same pattern, so any field the
        // pattern leaves out is lost before the difference is taken.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date currentDate;

        try {
            currentDate = formatter.parse(current);
            // Negative when date is past; integer division truncates toward zero, so all three
            // results are then negative or 0.
            long different = date.getTime() - currentDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;

            // E.g. 26 h 45 min ahead gives diffHours 2, diffMins 45, diffTotalMins 1605.
            diffHours = different / hoursInMilli;
            diffHours = diffHours % 24;

            diffMins = different / minutesInMilli;
            diffMins = diffMins % 60;

            diffTotalMins = different / minutesInMilli;

        } catch(Exception e) {
            // Any parse failure, or a null date, leaves all three at 0, the same as no time left.
            diffHours = 0;
            diffMins = 0;
            diffTotalMins = 0;
        }
    }

    /**
     * Gets the formatted time set in this RowItem.
     * Format is HH:mm
     * @return
     */
    public String getTime() {
        // Uses the device default time zone, e.g. 17:05.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(date);
    }

}
