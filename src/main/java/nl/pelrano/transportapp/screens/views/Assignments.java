/*
 * Shows saved transport assignments as an expandable list, with one group per trip and that trip's
 * rows as children. Groups are ordered by the earliest planned time among each trip's rows.
 * Creating the view may start a background sync and builds a TripsListAdapter whose constructor
 * fills the fragment's shared itemsMap and tripIds. It then re-expands the groups whose trip ids
 * onStop saved in a static list. Tapping a row opens the detail screen for its assignments. The
 * adapter also observes each bound row, and when one reports COMPLETED it sends a completion
 * request per assignment and refreshes the list with a toast.
 */
package nl.pelrano.transportapp.screens.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.businesslayer.global.CommandBus;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.CompleteAssignmentCallbackInterface;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.CompleteAssignmentRequest;
import nl.pelrano.transportapp.containers.AssignmentsMergedVvoItem;
import nl.pelrano.transportapp.containers.AssignmentsRowItem;
import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.screens.activities.AssignmentsDetail;
import nl.pelrano.transportapp.screens.views.viewdataconverters.TransportAssignmentConverter;
import nl.pelrano.transportapp.synchronisation.SyncEngine;
import nl.pelrano.transportapp.utils.C14Animate;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.Observer.C14Observer;

/**
 * Saved screen, with assignments
 */
public class Assignments extends Fragment {
    /**
     * Trip ids, not positions, of the groups expanded when the fragment last stopped. Being
     * static, the list outlives the fragment instance. Storing ids lets groups re-expand correctly
     * after a rebuild shifts their positions.
     */
    private static ArrayList<Integer> expandedAssignmentGroups = new ArrayList<Integer>();
    /** When a view of this list last started a sync (ms). */
    private static long lastSyncStart;
    private TransportApplication app;
    private TripsListAdapter savedTabsListAdapter;
    private ExpandableListView elv;
    protected TextView tvNoContentLabel;
    /**
     * Maps each trip id to its rows in display order. Filled by the TripsListAdapter constructor;
     * every id in tripIds has an entry, so lookups by a group's trip id do not return null.
     */
    protected Map<Integer, List<AssignmentsRowItem>> itemsMap;
    /**
     * Trip ids in group order, so a group position is an index into this list; the adapter
     * constructor replaces it.
     */
    protected List<Integer> tripIds = new ArrayList<Integer>();

    /**
     * Returns a fragment with an empty argument bundle and a retained instance, so the same object
     * is kept across activity recreation on a configuration change.
     */
    public static Assignments newInstance(int instanceId) {
        Assignments fragment;
        fragment = new Assignments();
        fragment.setArguments(new Bundle());
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get layout
        View layout = inflater.inflate(R.layout.saved_tabs, null);

        // Opening the list starts a sync. MainActivity rebuilds the list when a sync completes, so a
        // rebuild within a minute of the last start starts none, or each sync would start the next.
        if (System.currentTimeMillis() - lastSyncStart > 60000) {
            // Worked example: lastSyncStart starts at 0, so the first opening always syncs. A
            // rebuild 30000 ms after that start gives a difference of 30000, not above 60000, and
            // starts no sync. One at 61000 ms starts a new sync and resets the stamp.
            lastSyncStart = System.currentTimeMillis();
            SyncEngine transportSyncEngine = new SyncEngine(getContext());
            transportSyncEngine.Start();
        }

        // Get listview and set a listener for clicks
        tvNoContentLabel = (TextView) layout.findViewById(R.id.main_activity_assignments_tab_content_no_content_label);
        elv = (ExpandableListView) layout.findViewById(R.id.list);
        // Resolves a tapped child through tripIds and itemsMap to its row. Returning false leaves
        // the click unmarked as handled.
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Get row item, assume a section is never clicked
                Integer tripId = tripIds.get(groupPosition);
                List<AssignmentsRowItem> rowData = itemsMap.get(tripId);
                AssignmentsRowItem row = rowData.get(childPosition);
                doListItemClick(row);
                return false;
            }
        });

        // Add list item decorators and listeners
        savedTabsListAdapter = new TripsListAdapter(getContext());
        // The no-content label is looked up before the adapter is built because the adapter's
        // constructor shows it when there are no rows.
        elv.setAdapter(savedTabsListAdapter);

        // Runs after setAdapter so that expandGroup acts on the groups of the new adapter.
        restoreExpandedAssignmentGroups();

        // Return layout
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only redraws rows from their current state. Rows are loaded only when an adapter is
        // constructed, so changed data appears once onCreateView builds a new adapter.
        savedTabsListAdapter.notifyDataSetChanged();
    }

    private void restoreExpandedAssignmentGroups() {
        // retreive the expandedAssignmentGroups list and expand the groups
        if (savedTabsListAdapter == null) {
            savedTabsListAdapter = new TripsListAdapter(getContext());
        }

        // Each saved trip id is turned back into its current group position; ids no longer present
        // in tripIds are skipped.
        for (Integer tripId : expandedAssignmentGroups) {
            if (tripId != null) {
                if (savedTabsListAdapter.hasPositionByTripId(tripId)) {
                    Integer position = savedTabsListAdapter.getPositionByTripId(tripId);
                    if (position != -1) {
                        elv.expandGroup(position);
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Save expanded assignment groups into list
        Assignments.expandedAssignmentGroups = new ArrayList<Integer>();

        // Rebuilds the static list from scratch on each stop, recording the trip id of each
        // expanded group so the next onCreateView can re-expand them by id.
        for (int i = 0; i < elv.getCount(); i++) {
            if (elv.isGroupExpanded(i)) {
                Assignments.expandedAssignmentGroups.add(savedTabsListAdapter.getTripIdByPosition(i));
            }
        }
    }

    public void doListItemClick(AssignmentsRowItem row) {
        // Rows are expected to be AssignmentsMergedVvoItem; any other subtype fails this cast with
        // a ClassCastException.
        AssignmentsMergedVvoItem rowItem = (AssignmentsMergedVvoItem) row;

        Intent intent = new Intent(getContext(), AssignmentsDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The detail screen receives every assignment id merged into this row under the key
        // assignmentIds.
        intent.putExtra("assignmentIds", rowItem.getAssignmentIds());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The onCreate is done before the onCreateView, so the layout will continue the correct one
        setActionbar();
    }

    private void setActionbar() {
        // Assumes the hosting activity is an AppCompatActivity. When it has no support action bar,
        // nothing is styled.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();

        // If actionbar is set in this activity, set it to the new style
        if (actionBar != null) {
            // Set background color
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_pri1)));

            // Set the title
            actionBar.setTitle(R.string.title_section2);
        }
    }

    /**
     * View holder for an assignment row
     */
    static class ViewHolder {
        /**
         * Holds the views of a child row, looked up once in getChildView and kept as the row's
         * tag, so recycled rows skip findViewById.
         */
        public TextView tvTime;
        public TextView tvTitle;
        public TextView tvDescription;
        public ImageView ivIcon;
        public RelativeLayout reVvoHolder;
    }

    /**
     * Groups are trips and children are their rows. The adapter also observes each bound row, so a
     * row reporting completion triggers the completion requests in update.
     */
    public class TripsListAdapter extends BaseExpandableListAdapter implements C14Observer<AssignmentsMergedVvoItem> {

        private static final int ROW_ITEM = 1;
        private static final int SECTION_ITEM = 0;
        private static final int VIEW_TYPE_COUNT = 2;
        private final LayoutInflater layoutInflater;
        private Resources resources;
        private final Context context;
        /**
         * Completed-row icon, created on first use in updateUIWhenFinished and shared by all rows.
         */
        private Drawable completeIcon;
        /**
         * Last parent passed to getChildView. getLayoutItem inflates against it, and it is null
         * until the first child row is bound.
         */
        private ViewGroup parent;

        public TripsListAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);

            this.resources = context.getResources();

            // The constructor writes the outer fragment's itemsMap and tripIds.
            itemsMap = new HashMap<Integer, List<AssignmentsRowItem>>();
            tripIds = new ArrayList<Integer>();

            TransportAssignmentConverter converter = new TransportAssignmentConverter(context);
            List<AssignmentsRowItem> rowItems = converter.getCombinedTransportAssignmentList();

            // With no rows, tripIds stays empty, so the list shows no groups. The no-content label
            // is made visible only if onCreateView has already looked it up.
            if (rowItems.size() == 0) {
                if (tvNoContentLabel != null) {
                    tvNoContentLabel.setVisibility(View.VISIBLE);
                }
            } else {
                List<Date> dateList = new ArrayList<Date>();
                // Groups trip ids by exact planned timestamp, not by day. dateList keeps each
                // distinct timestamp once, in first-seen order.
                Map<Date, List<Integer>> dateTripsMap = new HashMap<Date, List<Integer>>();

                for (AssignmentsRowItem assignmentsRowItem : rowItems) {
                    AssignmentsMergedVvoItem rowItem = (AssignmentsMergedVvoItem) assignmentsRowItem;

                    // A row's trip and planned time both come from its first assignment.
                    Integer tripId = rowItem.getFirstAssignment().getExternalTripId();
                    Date time = rowItem.getFirstAssignment().getTimePlanned();

                    if (dateTripsMap.containsKey(time)) {
                        List<Integer> dateTrips = dateTripsMap.get(time);
                        dateTrips.add(tripId);
                    } else {
                        dateList.add(time);

                        List<Integer> dateTrips = new ArrayList<Integer>();
                        dateTrips.add(tripId);
                        dateTripsMap.put(time, dateTrips);
                    }

                    List<AssignmentsRowItem> tripItems = new ArrayList<AssignmentsRowItem>();
                    // Appends the row to its trip's list, creating that list on the trip's first
                    // row.
                    if (itemsMap.containsKey(tripId)) {
                        tripItems = itemsMap.get(tripId);
                    }
                    tripItems.add(assignmentsRowItem);

                    // Rows are sorted by sequence only on Android N (API 24) and later; on older
                    // versions they keep the converter's order.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(tripItems, new Comparator<AssignmentsRowItem>() {
                            public int compare(AssignmentsRowItem row1, AssignmentsRowItem row2) {
                                return row1.getSequence().compareTo(row2.getSequence());
                            }
                        });
                    }

                    itemsMap.put(tripId, tripItems);
                }

                // Sorts the distinct timestamps ascending so that trips come out earliest first.
                Collections.sort(dateList);

                // Flattens the sorted timestamps into trip ids, skipping ids already added, so
                // each trip appears once at its earliest time. Example: trip 7 with rows at 08:00
                // and 10:00 and trip 3 at 09:00 give timestamps 08:00, 09:00, 10:00, and tripIds
                // becomes [7, 3].
                List<Integer> tripIdList = new ArrayList<Integer>();
                for (Date date : dateList) {
                    List<Integer> dateTrips = dateTripsMap.get(date);
                    for (Integer tripId : dateTrips) {
                        if (!tripIdList.contains(tripId)) {
                            tripIdList.add(tripId);
                        }
                    }
                }

                tripIds = tripIdList;
            }
        }

        private View getLayoutItem(int item) {
            // Inflates without attaching, using the recorded parent only for layout parameters.
            return layoutInflater.inflate(item, parent, false);
        }

        /**
         * One group per trip id in tripIds; the count is zero when the adapter found no rows.
         */
        @Override
        public int getGroupCount() {
            return tripIds.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Integer tripId = tripIds.get(groupPosition);
            List<AssignmentsRowItem> tripItems = itemsMap.get(tripId);
            return tripItems.size();
        }

        public Integer getTripIdByPosition(int position) {
            return tripIds.get(position);
        }

        public Integer getPositionByTripId(int tripId) {
            // Returns -1 when the trip id is not a group. The int is boxed, so indexOf compares by
            // value.
            return tripIds.indexOf(tripId);
        }

        public boolean hasPositionByTripId(int tripId) {
            return tripIds.contains(tripId);
        }

        @Override
        public Object getGroup(int groupPosition) {
            Integer trip = getTripIdByPosition(groupPosition);
            // Header text is the trip header string plus a space and the trip id, so the header
            // for trip 12 ends in " 12".
            return resources.getString(R.string.assignments_trip_header) + " " + trip;
        }

        public String getDate(int groupPosition) {
            // Takes the planned time of the first assignment of the trip's first row and formats
            // it with Dutch month names as day, abbreviated month and year. A trip with no rows or
            // a missing assignment gives an empty string.
            Integer trip = getTripIdByPosition(groupPosition);
            List<AssignmentsRowItem> tripItems = itemsMap.get(trip);
            if (tripItems.size() > 0) {
                AssignmentsMergedVvoItem tripItem = (AssignmentsMergedVvoItem) tripItems.get(0);
                TransportAssignment assignment = tripItem.assignments.valueAt(0);
                if (assignment != null) {
                    Date plannedDateTime = assignment.getTimePlanned();
                    SimpleDateFormat dt = new SimpleDateFormat("d MMM yyyy", new Locale("nl", "NL"));
                    return dt.format(plannedDateTime);
                }
            }

            return "";
        }

        public String getTruckAndTrailer(int groupPosition) {
            // Built like getDate, from the first row's first assignment: the license label, the
            // vehicle, a dash, the trailer label and the trailer. Otherwise it returns an empty
            // string.
            Integer trip = getTripIdByPosition(groupPosition);
            List<AssignmentsRowItem> tripItems = itemsMap.get(trip);
            if (tripItems.size() > 0) {
                AssignmentsMergedVvoItem tripItem = (AssignmentsMergedVvoItem) tripItems.get(0);
                TransportAssignment assignment = tripItem.assignments.valueAt(0);
                if (assignment != null) {
                    String vehicle = assignment.getAssignmentTruck().getTruck();
                    String trailer = assignment.getAssignmentTruck().getTrailer();

                    return resources.getString(R.string.dashboard_title_assignments_truck_license) +
                            ": " + vehicle + " - " +
                            resources.getString(R.string.dashboard_title_assignments_truck_trailer_nr) + ": "
                            + trailer;
                }
            }

            return "";
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Same lookup as the click listener: group position to trip id, then child position
            // within that trip's rows.
            Integer trip = tripIds.get(groupPosition);

            List<AssignmentsRowItem> tripItems = itemsMap.get(trip);

            return tripItems.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, of the group or of the child within its trip.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Reuses convertView when given. Group headers keep no holder, so the three text views
            // are looked up on every bind.
            View view = convertView;
            if (view == null) {
                view = getLayoutItem(R.layout.activity_expandable_list_trip_header);
            }

            TextView lblListHeader = (TextView) view.findViewById(R.id.tvExpandableTripHeader);
            lblListHeader.setText(getGroup(groupPosition).toString());

            TextView tvDate = (TextView) view.findViewById(R.id.tvExpandableTripHeaderDate);
            tvDate.setText(getDate(groupPosition));

            TextView tvTruckTrailer = (TextView) view.findViewById(R.id.tvExpandableTripHeaderTruckTrailerNo);
            tvTruckTrailer.setText(getTruckAndTrailer(groupPosition));

            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Records the parent for getLayoutItem before any inflation below.
            this.parent = parent;
            View view = convertView;

            // A fresh view gets a holder as its tag; recycled views already carry one.
            if (view == null) {
                view = getLayoutItem(R.layout.list_row_assignments_vvo);

                ViewHolder holder = new ViewHolder();
                holder.reVvoHolder = (RelativeLayout) view.findViewById(R.id.reVvoHolder);
                holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);

                view.setTag(holder);
            }

            final AssignmentsMergedVvoItem item = (AssignmentsMergedVvoItem) getChild(groupPosition, childPosition);
            // Registers the adapter as an observer of the bound row, so the row's notifications
            // reach update.
            item.addObserver(this);

            ViewHolder holder = (ViewHolder) view.getTag();

            // Binding is skipped when the view carries no usable holder.
            if (holder != null && holder.tvTime != null) {
                // Open rows show their own icon. Any other status shows the completed icon without
                // a refresh or a toast.
                if (item.getStatus() == TransportAssignmentStatus.OPEN) {
                    holder.ivIcon.setImageDrawable(item.icon);
                } else {
                    updateUIWhenFinished(holder.reVvoHolder, holder.ivIcon, false, false);
                }

                // A time of exactly "00:00" is shown blank.
                if (item.time.equals("00:00")) {
                    holder.tvTime.setText("");
                } else {
                    holder.tvTime.setText(item.time);
                }

                holder.tvTitle.setText(item.title);
                holder.tvDescription.setText(item.description);

                // An open row's icon gets a listener that does nothing, which makes the icon
                // clickable so taps on it are taken by the icon; other rows drop the listener.
                if (item.getStatus() == TransportAssignmentStatus.OPEN) {
                    holder.ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    holder.ivIcon.setOnClickListener(null);
                }
            }

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public void update(AssignmentsMergedVvoItem item) {
            // Only a COMPLETED notification acts; every other status is ignored.
            if (item.getStatus() == TransportAssignmentStatus.COMPLETED) {

                // Inflates a new row view, not one shown in the list, and passes its container and
                // icon to the completion callback.
                View view = getLayoutItem(R.layout.list_row_assignments_vvo);
                final RelativeLayout reVvoHolder = (RelativeLayout) view.findViewById(R.id.reVvoHolder);
                final ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

                // Sends one CompleteAssignmentRequest per merged assignment, each on its own
                // CommandBus. Each callback that fires refreshes the list, animates and toasts, so
                // a row merging three assignments can show the toast three times.
                for (int i = 0; i < item.assignments.size(); i++) {
                    TransportAssignment assignment = item.assignments.get(item.assignments.keyAt(i));
                    CommandBus bus = new CommandBus();
                    bus.execute(new CompleteAssignmentRequest(context, Assignments.this.getActivity(), assignment, new CompleteAssignmentCallbackInterface() {
                        @Override
                        public void assignmentStatusUpdated(TransportAssignment assignment) {
                            updateUIWhenFinished(reVvoHolder, ivIcon, true, true);
                        }
                    }));
                }
            }
        }

        /**
         * A method to update the layout after a vvo has been finished
         *
         * @param parent            the row layout
         * @param icon              the row icon
         * @param withNotifyDataSet whether to refresh the list
         * @param showToast         whether to animate the icon and show a toast
         */
        private void updateUIWhenFinished(RelativeLayout parent, ImageView icon, boolean withNotifyDataSet, boolean showToast) {
            // Change icon
            if (completeIcon == null) {
                // Created once at 96 by 96 and reused for every completed row.
                completeIcon = C14Image.resizeDrawable(this.resources, "assignments_vvo_finish_green_48dp", 96, 96);
            }

            // Set only from update's callback; refreshes all rows from the current data.
            if (withNotifyDataSet) {
                // Refresh the list
                notifyDataSetChanged();
            }

            // With showToast, the icon flips to the completed image through C14Animate, the toast
            // appears and the icon's listener is removed. Without it, the image is simply swapped.
            if (showToast) {
                // Animate the action
                C14Animate.iconFlipYAndChange(icon, completeIcon, 175);

                // Show a finished toast
                Toast.makeText(context, context.getString(R.string.vvo_toast_after_dialog_finished), Toast.LENGTH_LONG).show();

                // Remove the click
                icon.setOnClickListener(null);
            } else {
                icon.setImageDrawable(completeIcon);
            }
        }
    }
}
