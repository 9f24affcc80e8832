/*
 * Shows the signed-in user's personal dashboard, filling a cached layout with dates, speed
 * needles, fuel bars, circular progress indicators, counters and a six-digit distance readout.
 * onResume drives everything. It loads the data from the repository registered in IoC, then either
 * shows the content container and calls each set... method in turn, or hides the container and
 * shows the no-content label. The set... methods all read the shared dashboardData and view
 * fields, so they only work after the view exists and the data is loaded. Several hour figures
 * arrive as Date values and are turned into hour totals by getNumberHours.
 */
package nl.pelrano.transportapp.screens.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.PrisaRia.circularbarpager.library.CircularBarPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;
import nl.pelrano.transportapp.utils.C14Animate;
import nl.pelrano.transportapp.utils.C14Layout;

public class PersonalDashboard extends Fragment {

    private Context context;
    private View view;
    /**
     * Duration passed to every C14Animate call on this screen, so gauges, bars and indicators all
     * animate over the same time.
     */
    private int animationTime = 1250;
    private Resources resources;
    private TextView noContentLabel;
    private LinearLayout contentContainer;
    /**
     * Makes the fuel bar animation run at most once per listener registration in
     * setFuelConsumption, which resets it to false before each registration.
     */
    boolean mMeasured = false;
    /**
     * Data for the signed-in user; it stays null until setDashboardData loads it, and onResume
     * picks between content and the no-content label from it.
     */
    private nl.pelrano.transportapp.dal.models.model.PersonalDashboard dashboardData;

    public static PersonalDashboard newInstance(int sectionNumber) {
        PersonalDashboard fragment = new PersonalDashboard();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field so the set... methods and the global layout listener can
        // look up their widgets; onDestroyView clears it again.
        view = C14Layout.doViewCaching(view, inflater, container, R.layout.view_personal_dashboard);
        setActionbar();

        return view;
    }

    @Override
    public void onResume() {
        Log.e("dashboard", "(onResume)");
        super.onResume();
        setActionbar();
        // Data is loaded before any widget is filled, since every setter below reads
        // dashboardData. If the user is not signed in, the field keeps what an earlier resume
        // stored, or null on the first one.
        setDashboardData();

        // Widgets are looked up again on every resume because onDestroyView drops the view
        // reference and a new view may have been created since.
        contentContainer = (LinearLayout) view.findViewById(R.id.main_activity_personal_tab_content_container);
        noContentLabel = (TextView) view.findViewById(R.id.main_activity_personal_tab_content_no_content_label);

        // INVISIBLE rather than GONE keeps the hidden element's space in the layout, so switching
        // between content and label does not shift the screen.
        if (dashboardData != null) {
            contentContainer.setVisibility(View.VISIBLE);
            noContentLabel.setVisibility(View.INVISIBLE);
            setMeasuredPeriod();
            setRegisteredSpeeds();
            setFuelConsumption();
            setWorkingHoursIndicator();
            setCode95Indicator();
            setWorkingDaysIndicator();
            setTvtHoursIndicator();
            setLeaveDaysIndicator();
            setNonBillableHoursIndicator();
            setDrivingDistanceIndicator();
        } else {
            contentContainer.setVisibility(View.INVISIBLE);
            noContentLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads data only for a signed-in user, through whatever IPersonalDashboardRepository
     * implementation IoC returns for the interface name, keyed by the user id from
     * AuthorisationManager.
     */
    private void setDashboardData() {
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        if (authorisationManager.isSignedin()) {
            dashboardData = ((IPersonalDashboardRepository) IoC.INSTANCE.getImplementerFor(IPersonalDashboardRepository.class.getName())).getData(authorisationManager.getUserId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference makes a pending global layout listener from
        // setFuelConsumption skip its animation once the view is gone.
        view = null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stores the application context for AuthorisationManager and the RecyclerView-free
        // lookups here, and caches resources for the color lookups in the indicator methods.
        context = getActivity().getApplicationContext();
        resources = this.getResources();
        super.onAttach(activity);
    }

    /**
     * Called from both onCreateView and onResume so the action bar gets this tab's color and title
     * again whenever the tab returns; nothing is set if the activity has no support action bar.
     */
    private void setActionbar() {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_pri1)));
            actionBar.setTitle(R.string.title_section4);
        }
    }

    private void setMeasuredPeriod() {
        if (dashboardData != null) {
            // Both dates show as day-month-year, and the day count between them comes from
            // getDaysDifference.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            ((TextView) view.findViewById(R.id.measuredPeriodDate1)).setText(formatter.format(dashboardData.getPeriod_start()));
            ((TextView) view.findViewById(R.id.measuredPeriodDate2)).setText(formatter.format(dashboardData.getPeriod_end()));
            ((TextView) view.findViewById(R.id.measuredInDays)).setText("" + getDaysDifference(dashboardData.getPeriod_start(), dashboardData.getPeriod_end()));
        }
    }

    /**
     * Whole days between two dates by integer division of the millisecond gap by 86,400,000,
     * dropping any part day: 1 Jan 00:00 to 3 Jan 12:00 is 2.5 days and yields 2. Either date null
     * yields 0, and an end before the start yields a negative count.
     */
    private int getDaysDifference(Date dateStart, Date dateEnd) {
        if (dateStart != null && dateEnd != null) {
            long diff = dateEnd.getTime() - dateStart.getTime();
            return (int) (diff / (1000 * 60 * 60 * 24));
        }
        return 0;
    }

    /**
     * Both speeds are scaled against a fixed full scale of 80 before rotating their needle images:
     * an average speed of 60 gives (60 / 80) * 100 = 75. Speeds above 80 give values above 100,
     * passed to the rotation helper unchanged.
     */
    private void setRegisteredSpeeds() {
        if (dashboardData != null) {
            float averageSpeed = dashboardData.getAvg_speed();
            float marchSpeed = dashboardData.getMarch_speed();

            final float maxSpeed = 80.0f;
            final float maxspeedPercent = 100.0f;

            float averageSpeedPercent = (averageSpeed / maxSpeed) * maxspeedPercent;
            float marchSpeedPercent = (marchSpeed / maxSpeed) * maxspeedPercent;

            C14Animate.helperRotateImageViewTopCircle((ImageView) view.findViewById(R.id.averageSpeedLine), averageSpeedPercent, animationTime);
            C14Animate.helperRotateImageViewTopCircle((ImageView) view.findViewById(R.id.marchSpeedLine), marchSpeedPercent, animationTime);
        }
    }

    /**
     * Four fuel figures in fixed order: this period, previous period, same period last year,
     * company average. The labels show the raw values while the bars use the list from
     * helperRelativeHeightsBarToPercent, read at the same indexes, so both lists depend on this
     * order.
     */
    private void setFuelConsumption() {
        if (dashboardData != null) {
            List<Float> fuelConsumptionPercentages = new ArrayList<>();
            fuelConsumptionPercentages.add(dashboardData.getFuel_usage_this_period());
            fuelConsumptionPercentages.add(dashboardData.getFuel_usage_previous_period());
            fuelConsumptionPercentages.add(dashboardData.getFuel_usage_this_period_last_year());
            fuelConsumptionPercentages.add(dashboardData.getFuel_usage_avg_company());

            final List<Float> convertList = C14Animate.helperRelativeHeightsBarToPercent(fuelConsumptionPercentages);


            ((TextView) view.findViewById(R.id.fuelUsageValue1)).setText(fuelConsumptionPercentages.get(0).toString());
            ((TextView) view.findViewById(R.id.fuelUsageValue2)).setText(fuelConsumptionPercentages.get(1).toString());
            ((TextView) view.findViewById(R.id.fuelUsageValue3)).setText(fuelConsumptionPercentages.get(2).toString());
            ((TextView) view.findViewById(R.id.fuelUsageValue4)).setText(fuelConsumptionPercentages.get(3).toString());

            final RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.fuelUsageBarsHolder);
            ViewTreeObserver vto = relativeLayout.getViewTreeObserver();
            // The bar animations wait for a global layout pass, then the listener removes itself.
            // mMeasured is cleared here, so each load of the data animates the bars once.
            mMeasured = false;
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first means later layout passes never call it again,
                    // even when the view is already gone and the animation is skipped.
                    relativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!mMeasured && view != null) {
                        C14Animate.slideUpUntil((ImageView) view.findViewById(R.id.fuelUsageBarTop1), convertList.get(0), animationTime, resources);
                        C14Animate.slideUpUntil((ImageView) view.findViewById(R.id.fuelUsageBarTop2), convertList.get(1), animationTime, resources);
                        C14Animate.slideUpUntil((ImageView) view.findViewById(R.id.fuelUsageBarTop3), convertList.get(2), animationTime, resources);
                        C14Animate.slideUpUntil((ImageView) view.findViewById(R.id.fuelUsageBarTop4), convertList.get(3), animationTime, resources);

                        mMeasured = true;
                    }
                }
            });
        }
    }

    /**
     * Reads a Date as a duration in hours: day of year minus one gives whole days, times 24, plus
     * the hour of day, with minutes and seconds dropped. A date on 3 January at 05:30 gives (2 *
     * 24) + 5 = 53. The device's default calendar and time zone are used.
     */
    private int getNumberHours(Date hours) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(hours);
        int days = cal.get(Calendar.DAY_OF_YEAR) - 1;
        int totalCount = ((days * 24) + cal.get(Calendar.HOUR_OF_DAY));
        return totalCount;
    }

    /**
     * Both figures come through getNumberHours. The percentage is integer driving hours times 100
     * over working hours, so 30 driven of 40 worked gives 75, and with zero working hours it stays
     * 0 instead of dividing by zero.
     */
    private void setWorkingHoursIndicator() {
        if (dashboardData != null) {
            Date hourd_worked = dashboardData.getNumber_hours_worked();
            Date hours_driven = dashboardData.getNumber_hours_driven();


            int workingHours = getNumberHours(hourd_worked);
            int drivingHours = getNumberHours(hours_driven);

            int percentage = 0;
            if (workingHours > 0) {
                percentage = (drivingHours * 100) / workingHours;
            }

            CircularBarPager cbPager = (CircularBarPager) view.findViewById(R.id.workingHoursIndicator);
            TextView workingHoursIndicator = (TextView) view.findViewById(R.id.workingHoursIndicatorText);
            Integer linkedColor = resources.getColor(R.color.text_color_link1);
            Integer secondaryColor = resources.getColor(R.color.bg_color_sec1);
            Integer fullTransColor = resources.getColor(R.color.trans_full);
            // Working hours go in as the first count and driving hours as the second, the same
            // pair the percentage label is computed from.
            C14Animate.helperSetProgressIndicator(cbPager, workingHours, drivingHours, animationTime, linkedColor, secondaryColor, fullTransColor);
            workingHoursIndicator.setText("" + percentage);


            TextView workingHoursView = (TextView) view.findViewById(R.id.workingHoursCount);
            TextView drivingHoursView = (TextView) view.findViewById(R.id.drivingHoursCount);

            workingHoursView.setText("" + workingHours);
            drivingHoursView.setText("" + drivingHours);
        }
    }

    /**
     * Counts started weeks between two dates after moving both to midnight. It adds one week to
     * the start until it is no longer before the end, so any remainder counts as a full week: 10
     * days apart gives 2, and equal dates give 0. An end before the start returns the negated
     * count for the swapped pair.
     */
    public int getWeeksBetween(Date startDate, Date endDate) {
        if (endDate.before(startDate)) {
            return -getWeeksBetween(endDate, startDate);
        }

        startDate = resetTime(startDate);
        endDate = resetTime(endDate);

        Calendar startCalendar = new GregorianCalendar();
        startCalendar.setTime(startDate);

        int diffWeek = 0;
        while (startCalendar.getTime().before(endDate)) {
            startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
            diffWeek++;
        }

        return diffWeek;
    }

    /**
     * Returns the same calendar day at 00:00:00.000 in the default time zone, so times of day do
     * not change the week count.
     */
    public static Date resetTime(Date date) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Shows progress toward a fixed target of 35 code 95 hours as done/35, plus the weeks from now
     * to the deadline counted by getWeeksBetween; a deadline already passed gives a negative week
     * count.
     */
    private void setCode95Indicator() {
        if (dashboardData != null) {
            Date code95Date = dashboardData.getDeadline_code95();
            Date now = new Date();

            int code95Hours = dashboardData.getNumber_hours_code95_done();
            int weeksRemaining = getWeeksBetween(now, code95Date);


            CircularBarPager cbPagerCode95 = (CircularBarPager) view.findViewById(R.id.code95Indicator);
            TextView code95Indicator = (TextView) view.findViewById(R.id.code95IndicatorText);
            Integer linkedColor = resources.getColor(R.color.text_color_link1);
            Integer linkedColorLight = resources.getColor(R.color.text_color_link1_light);
            Integer fullTransColor = resources.getColor(R.color.trans_full);
            C14Animate.helperSetProgressIndicator(cbPagerCode95, 35, code95Hours, animationTime, linkedColor, linkedColorLight, fullTransColor);
            code95Indicator.setText((code95Hours) + "/" + 35);


            TextView weeksBeforeDeadline = (TextView) view.findViewById(R.id.weeksBeforeDeadline);
            weeksBeforeDeadline.setText("" + weeksRemaining);
        }
    }

    private void setWorkingDaysIndicator() {
        // The label is looked up before the null check; with no data its text is left as it was.
        TextView workingDaysView = (TextView) view.findViewById(R.id.workingDaysCount);

        if (dashboardData != null) {
            workingDaysView.setText("" + dashboardData.getNumber_days_worked());
        }
    }

    private void setTvtHoursIndicator() {
        TextView tvtHoursView = (TextView) view.findViewById(R.id.tvtHoursCount);

        if (dashboardData != null) {
            // Time-for-time hours arrive as a Date and are converted the same way as working
            // hours.
            int tvtHours = getNumberHours(dashboardData.getNumber_hours_time_for_time());
            tvtHoursView.setText("" + tvtHours);
        }
    }

    private void setLeaveDaysIndicator() {
        TextView leaveDaysView = (TextView) view.findViewById(R.id.leaveDaysCount);

        if (dashboardData != null) {
            leaveDaysView.setText("" + dashboardData.getNumber_days_vacation());
        }
    }

    private void setNonBillableHoursIndicator() {
        TextView irresponsibleHoursView = (TextView) view.findViewById(R.id.irresponsibleHoursCount);

        if (dashboardData != null) {
            Date irresponsibleHours = dashboardData.getNumber_hours_non_billable();
            // Non-billable hours are converted with getNumberHours like the other hour figures.
            int irresponsibleHoursCount = getNumberHours(irresponsibleHours);
            irresponsibleHoursView.setText("" + irresponsibleHoursCount);
        }
    }

    /**
     * Shows the driven kilometres as six separate digit labels, right-aligned with leading zeros:
     * 1234 becomes 0, 0, 1, 2, 3, 4. It has no null check of its own and relies on onResume
     * calling it only when dashboardData is set.
     */
    private void setDrivingDistanceIndicator() {
        char[] chars = ("" + dashboardData.getNumber_km_driven()).toCharArray();
        String arr[] = new String[6];
        // The first loop fills the leading 6 - length slots with "0"; the second copies the digits
        // into the remaining slots in order.
        for (int i = 0; i < (6 - chars.length); i++) {
            arr[i] = "0";
        }

        int iterator = 0;
        for (int i = (6 - chars.length); i < 6; i++) {
            arr[i] = "" + chars[iterator];
            iterator++;
        }

        ((TextView) view.findViewById(R.id.drivingDistanceNum1)).setText(arr[0]);
        ((TextView) view.findViewById(R.id.drivingDistanceNum2)).setText(arr[1]);
        ((TextView) view.findViewById(R.id.drivingDistanceNum3)).setText(arr[2]);
        ((TextView) view.findViewById(R.id.drivingDistanceNum4)).setText(arr[3]);
        ((TextView) view.findViewById(R.id.drivingDistanceNum5)).setText(arr[4]);
        ((TextView) view.findViewById(R.id.drivingDistanceNum6)).setText(arr[5]);
    }
}
