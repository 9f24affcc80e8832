/*
 * Shows a signed-in user's dashboard: four fuel-usage bars, progress on today's assignments, days
 * without damage and an unread/total inbox count. The personal dashboard data is reloaded in
 * onCreateView and onResume, and onResume fills the cards only when that data exists; otherwise it
 * shows the no-content label. The assignment and inbox counts come straight from their
 * repositories on each resume. Repositories are resolved by interface name through IoC, and the
 * user id comes from AuthorisationManager. The context and resources set in onAttach must be
 * present before any of this runs. Tapping a card sets the current menu position on
 * MenuStoreManager's store.
 */
package nl.pelrano.transportapp.screens.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.PrisaRia.circularbarpager.library.CircularBarPager;

import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.MenuStoreManager;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.utils.C14Animate;
import nl.pelrano.transportapp.utils.C14Layout;

public class Dashboard extends Fragment {

    /**
     * Duration handed to each of the five animation calls below: the four bar slides and the
     * assignments progress indicator.
     */
    private int animationTime = 1250;
    /**
     * Set after the fuel bars have animated; cleared each time the bars get their heights, so
     * each load of the data animates them once.
     */
    boolean mMeasured = false;

    /**
     * Root view of this fragment; onDestroyView resets it to null, and the layout listener checks
     * for that because the view can be destroyed before its layout pass.
     */
    private View view;
    /**
     * Application context taken in onAttach, so it outlives the hosting activity; it is used for
     * each AuthorisationManager created here.
     */
    private Context context;
    private Resources resources;

    /**
     * Stays null until a signed-in load succeeds, and keeps the last loaded value when a later
     * load is skipped because no one is signed in.
     */
    private nl.pelrano.transportapp.dal.models.model.PersonalDashboard dashboardData;
    private LinearLayout contentContainer;
    private TextView noContentLabel;

    /**
     * Only an empty argument bundle is set. Retaining the instance keeps fields such as
     * dashboardData when the host activity is recreated.
     */
    public static Dashboard newInstance(int sectionNumber) {
        Dashboard fragment = new Dashboard();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    /**
     * Only reloads dashboardData; it touches no views, so the screen changes only at the next
     * onResume.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setDashboardData();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        view = C14Layout.doViewCaching(view, inflater, container, R.layout.view_dashboard);

        setActionbar();
        // Loads the data here as well, so it is already present when onResume runs right after the
        // view is created.
        setDashboardData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        setDashboardData();

        // Looked up again on every resume because the view may have been re-inflated since the
        // last one.
        contentContainer = (LinearLayout)view.findViewById(R.id.main_activity_home_tab_content_container);
        noContentLabel = (TextView)view.findViewById(R.id.main_activity_home_tab_content_no_content_label);

        // Null means no signed-in load has ever succeeded, or the repository returned null; then
        // only the label is shown.
        if(dashboardData != null){
            contentContainer.setVisibility(View.VISIBLE);
            noContentLabel.setVisibility(View.INVISIBLE);

            // The indicator setters below read view and resources without checks, so they run only
            // here, after the view exists.
            setActionbar();
            setFuelConsumption();
            setAssignmentsIndicator();
            setDamageFreeIndicator();
            setInboxIndicator();
        }else{
            contentContainer.setVisibility(View.INVISIBLE);
            noContentLabel.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does nothing when no one is signed in, leaving the earlier dashboardData in place. Needs
     * context, so it can only run after onAttach.
     */
    private void setDashboardData(){
        AuthorisationManager authManager = new AuthorisationManager(context);
        if(authManager.isSignedin()){
            // The lookup key is the interface's fully qualified class name, and the result is cast
            // to that interface.
            IPersonalDashboardRepository personalDashboardRepository = (IPersonalDashboardRepository) IoC.INSTANCE.getImplementerFor(IPersonalDashboardRepository.class.getName());
            dashboardData = personalDashboardRepository.getData(authManager.getUserId());
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

        view = null;
    }

    @Override
    public void onAttach(Activity activity) {
        // Both values are stored before any view code runs, because setDashboardData and the
        // indicator setters depend on them.
        context = getActivity().getApplicationContext();
        resources = getResources();
        super.onAttach(activity);
    }

    ////////////////////////////////////////////////////////////
    //////////////////////////////////////// Private functions /

    private void setActionbar() {
        // The cast assumes the host is an AppCompatActivity; any other host throws
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_pri1)));
            actionBar.setTitle(R.string.title_section1);
        }

    }

    /**
     * Index i of valuesList feeds both the text fuelUsageValue(i+1) and the bar
     * fuelUsageBarTop(i+1). The order is this period, previous period, same period last year,
     * company average. The helper turns the four values into bar heights in the same order.
     */
    private void setFuelConsumption(){
        final List<Float> valuesList =new ArrayList<>();

        if(dashboardData != null) {
            valuesList.add(dashboardData.getFuel_usage_this_period());
            valuesList.add(dashboardData.getFuel_usage_previous_period());
            valuesList.add(dashboardData.getFuel_usage_this_period_last_year());
            valuesList.add(dashboardData.getFuel_usage_avg_company());
            final List<Float> barHeights = C14Animate.helperRelativeHeightsBarToPercent(valuesList);

            TextView fuelUsageValue1 = (TextView) view.findViewById(R.id.fuelUsageValue1);
            // Float.toString gives the raw value, e.g. 12.5 shows as "12.5" and 12 shows as
            // "12.0".
            fuelUsageValue1.setText(valuesList.get(0).toString());
            TextView fuelUsageValue2 = (TextView) view.findViewById(R.id.fuelUsageValue2);
            fuelUsageValue2.setText(valuesList.get(1).toString());
            TextView fuelUsageValue3 = (TextView) view.findViewById(R.id.fuelUsageValue3);
            fuelUsageValue3.setText(valuesList.get(2).toString());
            TextView fuelUsageValue4 = (TextView) view.findViewById(R.id.fuelUsageValue4);
            fuelUsageValue4.setText(valuesList.get(3).toString());

            final RelativeLayout bars = (RelativeLayout) view.findViewById(R.id.fuelUsageBarsHolder);
            ViewTreeObserver vto = bars.getViewTreeObserver();
            // This listener waits for a layout pass so the bars have been measured, then removes
            // itself; mMeasured keeps another listener added before that pass from animating again.
            mMeasured = false;
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed on its first call so the bars animate once per call of this method,
                    // not on every later layout pass.
                    bars.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Animate the bars only once, after the first layout pass
                    if (!mMeasured && view != null) {

                        ImageView fuelUsageBarTop1 = (ImageView) view.findViewById(R.id.fuelUsageBarTop1);
                        C14Animate.slideUpUntil(fuelUsageBarTop1, barHeights.get(0), animationTime, resources);
                        ImageView fuelUsageBarTop2 = (ImageView) view.findViewById(R.id.fuelUsageBarTop2);
                        C14Animate.slideUpUntil(fuelUsageBarTop2, barHeights.get(1), animationTime, resources);
                        ImageView fuelUsageBarTop3 = (ImageView) view.findViewById(R.id.fuelUsageBarTop3);
                        C14Animate.slideUpUntil(fuelUsageBarTop3, barHeights.get(2), animationTime, resources);
                        ImageView fuelUsageBarTop4 = (ImageView) view.findViewById(R.id.fuelUsageBarTop4);
                        C14Animate.slideUpUntil(fuelUsageBarTop4, barHeights.get(3), animationTime, resources);

                        mMeasured = true;
                    }
                }
            });

            // Tapping the bar area switches the menu to position 4.
            bars.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(4, true);
                }
            });

        }
    }

    /**
     * Done orders are total minus not finished, e.g. total 8 with 3 not finished gives
     * progressCount 5 and the text "5/8". getUserId() must be non-null here; this only runs when
     * dashboardData exists, and that is only loaded for a signed-in user.
     */
    private void setAssignmentsIndicator(){
        AuthorisationManager authManager = new AuthorisationManager(context);

        //Get the data for the assignments Indicator
        ITransportAssignmentRepository transportAssignmentRepository = (ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName());

        long notFinishedOrders = transportAssignmentRepository.notFinishedToday(authManager.getUserId().intValue());
        long TotalTodayOrders = transportAssignmentRepository.totalToday(authManager.getUserId().intValue());


        // The long counts are narrowed to int for the indicator and the text.
        int progressCount = (int) (TotalTodayOrders - notFinishedOrders);
        int progressTotal = (int) TotalTodayOrders;

        CircularBarPager circularBarPager = (CircularBarPager)view.findViewById(R.id.assignmentsIndicator);
        TextView assignmentsIndicatorText = (TextView)view.findViewById(R.id.assignmentsIndicatorText);

        // Dark, mid and background colours are passed in that order after the total, the done
        // count and the duration.
        Integer darkColor = resources.getColor(R.color.text_color_link1) ;
        Integer midColor  = resources.getColor(R.color.text_color_link1_light) ;
        Integer backgroundColor = resources.getColor(R.color.trans_full);
        C14Animate.helperSetProgressIndicator(circularBarPager, progressTotal, progressCount, animationTime, darkColor, midColor, backgroundColor);

        assignmentsIndicatorText.setText(progressCount+"/"+progressTotal);
        assignmentsIndicatorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(2, true);
            }
        });
    }

    private void setDamageFreeIndicator(){
        TextView damageFreeCount = (TextView) view.findViewById(R.id.damageFreeCount);
        // Both texts keep their layout values when there is no data.
        if (dashboardData != null) {
            damageFreeCount.setText(dashboardData.getNumber_days_without_damage().toString());
        }

        TextView damageFreeCountDelta = (TextView) view.findViewById(R.id.damageFreeCountCompanyDelta);
        if (dashboardData != null) {
            //TODO: better delta
            damageFreeCountDelta.setText(dashboardData.getAvg_number_days_without_damage().toString());
        }
    }

    /**
     * The user id is converted to int for both repository calls, as in setAssignmentsIndicator.
     */
    private void setInboxIndicator(){
        AuthorisationManager authManager = new AuthorisationManager(context);

        IMailRepository inboxRepo = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
        long unreadMails = inboxRepo.numberUnread(authManager.getUserId().intValue());
        long totalMails = inboxRepo.total(authManager.getUserId().intValue());

        String boxText = unreadMails+"/"+totalMails;
        // More than 50 unread replaces the whole text, e.g. 51 unread of 80 shows "50+", while 50
        // of 80 shows "50/80".
        if(unreadMails > 50){
            boxText = "50+";
        }
        TextView inboxCount = (TextView)view.findViewById(R.id.inboxCount);
        inboxCount.setText(boxText);

        //Set the Inbox card to open inbox
        CardView inboxHolder = (CardView)view.findViewById(R.id.inboxHolder);
        inboxHolder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(5, true);
            }
        });
    }

}
