/*
 * Calendar screen where the user picks days to request off. onCreate reads the active user id,
 * computes reference dates, gets the day-off repository from IoC, and then builds the layout with
 * a Caldroid month calendar in R.id.calendar1. Before the fragment is committed, the user's
 * pending and accepted day-offs are expanded into single dates, coloured by status and disabled
 * for selection. Each tap toggles a date in selectedDateList, and the calendar highlights the
 * whole span from the earliest to the latest selected date. The footer fades in while something is
 * selected, and its button sends the selection as JSON to DayOffConfirmationActivity. The shared
 * Calendar cal is reset with setTime before each use.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.DayOff;
import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;
import nl.pelrano.transportapp.utils.C14Image;

public class DayOffActivity extends AppCompatActivity {

    protected Context context;
    private Activity activity;

    private IDayOffRepository dayOffRepository;
    Long activeUserId;

    RelativeLayout frameworkFooterBar;
    TextView nextStepBtn;
    Resources resources;

    /**
     * The earliest selectable day is today plus this many days. If today is the 10th, getMinDate
     * gives the 15th and minDateMinOne the 14th, both at the current time of day.
     */
    int minDaysInFuture = 5;
    /**
     * These labels are passed as the status to the repository query and compared again when
     * styling a date.
     */
    String pendingLabel = "Pending";
    String declinedLabel = "Declined";
    String acceptedLabel = "Accepted";
    /**
     * selectedDateList holds only the dates the user tapped, not the highlighted span.
     * selectedDateListPre is its snapshot from before the latest tap. disableDateList collects
     * every date of existing day-offs.
     */
    ArrayList<Date> selectedDateList = new ArrayList<>();
    ArrayList<Date> selectedDateListPre = new ArrayList<>();
    ArrayList<Date> disableDateList = new ArrayList<>();
    /**
     * Parses the "yyyy-MM-dd" strings of DayOff begin and end. The results fall at midnight.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("nl_NL"));
    ParsePosition p;
    Calendar cal = Calendar.getInstance(new Locale("nl_NL"));
    /**
     * todayMinOne is yesterday at the current time. minDateMinOne is today plus minDaysInFuture
     * minus one, also at the current time.
     */
    Date today, minDateMinOne, todayMinOne;
    CaldroidFragment caldroidFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        activity = this;
        resources = getResources();
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        activeUserId = authorisationManager.getUserId();

        // Order matters. The dates must exist and the repository must be set before
        // setLayoutElements, because building the calendar queries the repository and compares
        // dates with todayMinOne and minDateMinOne.
        getImportantDays();
        initRepositories();
        setLayoutElements();
    }

    /**
     * Get today, minDateMinOne and todayMinOne dates
     */
    private void getImportantDays() {
        today = new Date();
        cal.setTime(today);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        todayMinOne = cal.getTime();

        cal.setTime(today);
        // With today the 10th and minDaysInFuture 5, this adds 4 days and gives the 14th.
        cal.add(Calendar.DAY_OF_MONTH, minDaysInFuture - 1);
        minDateMinOne = cal.getTime();
    }

    /**
     * Init repositories
     */
    private void initRepositories() {
        dayOffRepository = (IDayOffRepository)
                IoC.INSTANCE.getImplementerFor(IDayOffRepository.class.getName());
    }

    /**
     * Set layout elements
     */
    private void setLayoutElements() {
        setContentView(R.layout.activity_day_off);

        // HEADER
        TextView titleTV = (TextView) findViewById(R.id.frameworkHeaderTitle);
        titleTV.setText(resources.getString(R.string.page_day_off_title));

        // FOOTER NAV
        frameworkFooterBar = (RelativeLayout) findViewById(R.id.framework_footerbar);
        // Alpha 0 hides the footer without removing it from the layout. It becomes visible once a
        // date is selected.
        setFrameworkFooterBarVisibility(0);

        // FOOTER NAV NEXT_BTN
        nextStepBtn = (TextView) findViewById(R.id.frameworkFooterActionTitle);
        nextStepBtn.setText(resources.getString(R.string.btn_day_off_goto_confirmation));

        setLayoutInteractionElements();
        setContent();
    }

    /**
     * Set Layout interaction elements
     */
    private void setLayoutInteractionElements() {
        ImageView backIV = (ImageView) findViewById(R.id.iv_btn_back);
        backIV.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{onBackPressed();}catch (Exception e){}
            }
        });
    }

    /**
     * Set the calendar fragment as content
     */
    private void setContent() {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment sits in the calendar container with a freshly configured
        // Caldroid fragment.
        t.replace(R.id.calendar1, getCaldroidFragmentInstance());
        t.commit();
    }

    /**
     * Get a Caldroid Fragment instance with its listener and stylings set
     */
    private CaldroidFragment getCaldroidFragmentInstance() {
        caldroidFragment = new CaldroidFragment();
        // Caldroid reads the start month, the year and the first weekday from these arguments.
        caldroidFragment.setArguments(setArgs());

        // Dates before today plus minDaysInFuture cannot be selected.
        caldroidFragment.setMinDate(getMinDate());
        caldroidFragment.setCaldroidListener(getCaldroidListener());
        setStylingToday();
        // Status styles are applied after today's style, so a day-off on today overrides today's
        // colours.
        setStatusPerDate();

        return caldroidFragment;
    }

    /**
     * Set styling for today
     */
    private void setStylingToday() {
        caldroidFragment.clearBackgroundDrawableForDate(today);
        caldroidFragment.clearTextColorForDate(today);
        caldroidFragment.setTextColorForDate(R.color.text_color_link1, today);
        // Today gets the link text colour and its own background, and is set apart from day-off
        // dates.
        caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(R.drawable.bg_day_off_today_mindate), today);
    }

    /**
     * Based on the status a dates color can differ
     */
    private void setStatusPerDate() {
        // Pendings
        setStatusPerDatePerDayOffType(pendingLabel);

        // Accepted
        setStatusPerDatePerDayOffType(acceptedLabel);
        // Disables every date of pending and accepted day-offs, with duplicates removed, so
        // existing requests cannot be picked again.
        caldroidFragment.setDisableDates(uniqueArrayListDate(disableDateList));
    }

    /**
     * Set styling on a status type per date
     */
    private void setStatusPerDatePerDayOffType (String status) {
        ArrayList<Date> uniqueDateList = getUniqueRangedDateList(status);

        for (Date date : uniqueDateList) {
            setStatusPerDatePerDayOffTypeItem(status, date);
        }
    }

    /**
     * Set styling on a status type per date
     */
    private void setStatusPerDatePerDayOffTypeItem(String status, Date date) {
        // Each date is added to the disable list, even when none of the branches below styles it,
        // for example a pending date in the past.
        disableDateList.add(date);
        int textColor = -1, bgResource = -1;

        // Parsed dates fall at midnight, so "after todayMinOne" means today or later. "Before
        // minDateMinOne" then picks today up to today+4. For example, at 14:00 on the 10th, the
        // 14th 00:00 is before the 14th 14:00 and gets the mindate variant, while the 15th does
        // not. Accepted dates are styled even in the past.
        if (status.equals(pendingLabel) && date.after(todayMinOne)) {
            textColor = R.color.text_bw_grey;
            bgResource = R.drawable.bg_day_off_pending;
            if (date.before(minDateMinOne)) bgResource = R.drawable.bg_day_off_pending_mindate;
        } else if (status.equals(declinedLabel) && date.after(todayMinOne)) {
            bgResource = R.drawable.bg_day_off_declined;
            textColor = R.color.bg_bw_white;
            if (date.before(minDateMinOne)) bgResource = R.drawable.bg_day_off_declined_mindate;
        } else if (status.equals(acceptedLabel)) {
            bgResource = R.drawable.bg_day_off_accepted;
            textColor = R.color.bg_bw_white;
            if (date.before(minDateMinOne)) bgResource = R.drawable.bg_day_off_accepted_mindate;
        }

        // -1 means no branch matched, and the date is left unstyled.
        if (textColor != -1) {
            caldroidFragment.setTextColorForDate(textColor, date);
        }
        if (bgResource != -1) {
            caldroidFragment.setBackgroundDrawableForDate(getResources().getDrawable(bgResource), date);
        }
    }

    /**
     * Get a (all) list(s) of dates based on the status of a item
     */
    private ArrayList<Date> getUniqueRangedDateList(String status) {
        ArrayList<Date> uniqueDateList = new ArrayList<>();

        try {
            // If the query or a parse throws, the exception is printed and the dates collected so
            // far are still returned.
            List<DayOff> dayOffList = dayOffRepository.getForUserByStatus(activeUserId, status);

            // For all day offs get ranged dates
            for (DayOff dayOffObj : dayOffList) {
                Date date_begin = getDateTimeFromString(dayOffObj.getDate_begin());
                Date date_end = getDateTimeFromString(dayOffObj.getDate_end());
                // Each day-off's dates are appended to the same list. Overlapping ranges produce
                // duplicates, which are removed on return.
                uniqueDateList = getAllDatesBetweenDates(uniqueDateList, date_begin, date_end);
            }
        } catch (Exception e) { e.printStackTrace(); }

        // Remove duplicates
        return uniqueArrayListDate(uniqueDateList);
    }

    /**
     * Listener for date - CaldroidListener
     */
    private CaldroidListener getCaldroidListener () {
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date pDate, View view) {
                handleNewSelection(pDate);
                // Caldroid only shows the changed selection after a refresh.
                caldroidFragment.refreshView();
            }

            @Override
            public void onCaldroidViewCreated() {
                // The next-step listener is attached only once Caldroid reports its view as
                // created with the arrow buttons present.
                if (caldroidFragment.getLeftArrowButton() != null) {
                    handleNextStepInteraction();
                }
            }
        };
        return listener;
    }

    /**
     * Handle (a) new date selction
     */
    private void handleNewSelection(Date newDate) {
        // Set pre list
        selectedDateListPre = cloneArrayListDate(selectedDateList);

        // Find duplicate, if so -> remove, if not -> add
        selectedDateList = findAndDeleteDatesFromDateList(selectedDateList, newDate);

        // Set new selection range
        setSelectedDates(selectedDateListPre, selectedDateList, newDate);
    }

    /**
     * Interaction with next step
     */
    private void handleNextStepInteraction () {
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty selection only logs an error and starts nothing.
                    if(!selectedDateList.isEmpty()) {
                        // Sends only the tapped dates, not the highlighted span in between.
                        String res = new Gson().toJson(selectedDateList);
                        Intent mIntent = new Intent(context, DayOffConfirmationActivity.class);
                        mIntent.putExtra("json_selected_date_List", res);
                        startActivity(mIntent);
                    } else {
                        Log.e("Error", "!! Nothing selected !!");
                   }
                }catch (Exception e) {}
            }
        });
    }

    /**
     * Find new date in list, if -> remove
     */
    private ArrayList<Date> findAndDeleteDatesFromDateList(ArrayList<Date> list, Date newDate) {
        // Toggle: a tapped date already in the list is removed, otherwise it is appended. For
        // example, [12, 13] plus a tap on 13 gives [12], and a tap on 15 then gives [12, 15].
        boolean foundDuplicate = false;
        ArrayList<Date> tempList = new ArrayList<>();

        // Only continue if list isn't empty
        if (!list.isEmpty()) {
            for (Date iDate : list) {
                if (!iDate.equals(newDate)) {
                    // If date isn't date that has been selected -> add
                    tempList.add(iDate);
                } else {
                    // If duplicate found -> don't add
                    foundDuplicate = true;
                }
            }

            // Set new list
            list.clear();
            // The list passed in is refilled in place, so selectedDateList keeps referring to the
            // same object.
            list.addAll(tempList);
            tempList.clear();
        }

        // If no duplicate found, add date to list
        if (!foundDuplicate) {
            list.add(newDate);
            // The deduplication goes through a HashSet and can reorder the list. That is harmless,
            // because only min and max are used afterwards.
            list = uniqueArrayListDate(list);
        }

        return list;
    }

    /**
     * Set selected dates per day
     */
    private void setSelectedDates(List<Date> listPre, List<Date> listNow, Date newDate) {
        // Doubles as the footer alpha: 0 hidden, 1 shown.
        int visibility = 0;

        if (!listNow.isEmpty()) {
            visibility = 1;
            // deleted single day - or - multiple add
            Date rangeDateStart = Collections.min(listNow);
            // The span runs from the earliest to the latest tapped date. For example, [12, 15]
            // highlights 12, 13, 14 and 15.
            Date rangeDateEnd = Collections.max(listNow);

            // Set all selected dates
            caldroidFragment.setSelectedDates(rangeDateStart, rangeDateEnd);
        } else {
            // Delete single day
            caldroidFragment.clearSelectedDates();
        }

        if (!listPre.isEmpty()) {
            Date minDate = Collections.min(listPre);
            Date maxDate = Collections.max(listPre);
            // The snapshot held exactly one date and that date was tapped again, so the last
            // selection is gone. The calendar is cleared and the footer hidden.
            if (minDate.equals(maxDate) && minDate.equals(newDate)) {
                // new single day selection - or- only one day left -> remove it
                caldroidFragment.clearSelectedDates();
                visibility = 0;
            }
        }

        setFrameworkFooterBarVisibility(visibility);
    }

    /**
     * Set visibility of footer bar
     */
    private void setFrameworkFooterBarVisibility(int visibility) {
        // Alpha is either 0 (fully transparent) or 1 (opaque). No value in between is passed.
        frameworkFooterBar.setAlpha(visibility);
    }

    //** HELP METHODS **/
    /**
     * getMinDate (de dag van vandaag plus het aantal dagen wat in de minDaysInFuture is opgegeven.)
     * @return minDateInFuture
     */
    private Date getMinDate() {
        // Today plus minDaysInFuture at the current time. On the 10th this gives the 15th.
        cal.setTime(new Date());
        cal.add(Calendar.DAY_OF_MONTH, minDaysInFuture);
        return cal.getTime();
    }

    /**
     * Return arguments
     * @return Bundle
     */
    private Bundle setArgs() {
        Bundle args = new Bundle();
        int startDayOfWeek = com.roomorama.caldroid.CaldroidFragment.MONDAY;

        cal.setTime(new Date());
        args.putInt(com.roomorama.caldroid.CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, and the +1 turns it into the 1-to-12 month passed to
        // Caldroid.
        args.putInt(com.roomorama.caldroid.CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
        args.putInt(com.roomorama.caldroid.CaldroidFragment.START_DAY_OF_WEEK, startDayOfWeek);
        return args;
    }

    /**
     * Generate date from string
     */
    private Date getDateTimeFromString(String dateStr) {
        // A fresh ParsePosition is needed because parsing advances its index. On a parse failure
        // parse returns null, which getAllDatesBetweenDates then ignores.
        p = new ParsePosition(0);
        return sdf.parse(dateStr, p);
    }

    /**
     * Get a list of all dates between start and end date
     */
    public ArrayList<Date> getAllDatesBetweenDates(ArrayList<Date> list, Date start, Date end) {
        // A null date or a reversed range adds nothing and returns the list unchanged.
        if (start == null || end == null || start.after(end)) return list;
        DateTime startTime = CalendarHelper.convertDateToDateTime(start);
        DateTime endTime = CalendarHelper.convertDateToDateTime(end);

        DateTime currentTime = startTime;
        // Adds each day from start up to the day before end, and then end itself. For example,
        // begin 3rd and end 5th give the 3rd, 4th and 5th. Equal dates skip the loop and add end
        // once.
        while(currentTime.lt(endTime)) {
            list.add(CalendarHelper.convertDateTimeToDate(currentTime));
            currentTime = currentTime.plusDays(1);
        }
        list.add(end);

        return list;
    }

    /**
     * Clone (a) date based list
     */
    public ArrayList<Date> cloneArrayListDate(ArrayList<Date> list) {
        ArrayList<Date> newList = new ArrayList<>(list.size());
        for(Date element : list) {
            // Each Date is cloned, so the snapshot stays unchanged if a Date in the live list is
            // mutated.
            newList.add((Date) element.clone());
        }
        return newList;
    }

    /**
     * Remove duplicates from a date based list
     */
    public ArrayList<Date> uniqueArrayListDate(ArrayList<Date> list) {
        // Removes duplicates by Date equality, which compares exact milliseconds. The list is
        // refilled in place, and its order is not kept.
        Set<Date> uniqueSet = new HashSet<Date>();
        uniqueSet.addAll(list);

        list.clear();
        list.addAll(uniqueSet);

        return list;
    }
}
