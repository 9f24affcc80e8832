/*
 * Builds the toolbox tab, a RecyclerView list whose rows are switched on by flags in the raw
 * toolbox properties resource and whose row taps open report, document, day-off or command-center
 * screens. onCreateView sets the action bar and calls populate. populate reads the properties,
 * turns them into section headers and link rows through getRowItems, and hands them to a
 * RecycleViewRowItemAdapter with this fragment as callback. The adapter reports taps through
 * adapterCallBack, which picks an activity by the row's numeric id, so the ids used in getRowItems
 * and in that switch must match.
 */
package nl.pelrano.transportapp.screens.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowSimpelIntentLinkerIconItem;
import nl.pelrano.transportapp.containers.RowSimpleTextItem;
import nl.pelrano.transportapp.screens.activities.CommandCenterActivity;
import nl.pelrano.transportapp.screens.activities.DayOffActivity;
import nl.pelrano.transportapp.screens.activities.DocumentBrowserActivity;
import nl.pelrano.transportapp.screens.activities.ReportActivity;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;
import nl.pelrano.transportapp.utils.C14Layout;

public class Toolbox extends Fragment  implements RecycleViewRowItemAdapter.RowItemAdapterCallback{
    /**
     * Static, so it is shared by every Toolbox instance and overwritten by each newInstance call.
     */
    private static Integer currentPosition;
    private View view;
    private Resources resources;
    private Context context;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<RowItem> items;
    private RecyclerView.Adapter mAdapter;


    public static Toolbox newInstance(int sectionNumber) {
        currentPosition = sectionNumber;
        Toolbox fragment = new Toolbox();
        fragment.setArguments(new Bundle());
        // A retained instance keeps this fragment object and its fields across activity
        // recreation, such as a rotation.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = C14Layout.doViewCaching(view, inflater, container, R.layout.recycleview);
        setActionbar();
        // populate runs on every view creation, so the adapter and rows are rebuilt from the
        // properties each time.
        populate();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on resume so the bar shows this tab's color and title after coming back from
        // another tab.
        setActionbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onAttach(Activity activity) {
        context = getActivity().getApplicationContext();
        resources = this.getResources();
        super.onAttach(activity);
    }

    private void setActionbar() {
        AppCompatActivity activity = (AppCompatActivity) this.getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_pri1)));
            actionBar.setTitle(R.string.title_section3);
        }
    }

    // recycleView -------------------------------------------------
    private void populate() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The stream is closed in finally even if loading fails. Any exception while reading or
        // building rows is printed and swallowed. items then keeps its earlier value, which is
        // null on the first call, and is still handed to the adapter.
        try {
            Properties properties = new Properties();
            InputStream stream = getResources().openRawResource(R.raw.toolbox);
            try {
                properties.load(stream);
            } finally {
                stream.close();
            }
            items = getRowItems(properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecycleViewRowItemAdapter adapter = new RecycleViewRowItemAdapter(context, items);
        adapter.setCallBack(this);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Each of the five flags must be present, because getProperty returns null for a missing key
     * and the equals call then throws, which populate catches. Only the value "1" enables a row.
     * Each section gets its header inserted at index 0 only when it has at least one row, and
     * reports come before apps. With no enabled rows, an information header and a notice text are
     * shown instead.
     */
    public ArrayList<RowItem> getRowItems(Properties properties) {
        ArrayList<RowItem> items = new ArrayList<>();

        ArrayList<RowItem> reports = new ArrayList<>();
        if (properties.getProperty("SCHADE_MELDEN").equals("1")) {
            reports.add(new RowSimpelIntentLinkerIconItem(2, "vehicle_damage_black_24dp", "Schade melden"));
        }
        if (properties.getProperty("ONDERHOUD_MELDEN").equals("1")) {
            reports.add(new RowSimpelIntentLinkerIconItem(3, "vehicle_maintenance_black_24dp", "Onderhoud melden"));
        }
        if (properties.getProperty("COMMAND_CENTER").equals("1")) {
            reports.add(new RowSimpelIntentLinkerIconItem(9, "command_center_black_24dp", "Commando centrum"));
        }
        if (!reports.isEmpty()) {
            reports.add(0, new RowDescriptionLabeledItem(1, "Meldingen", null));
        }

        ArrayList<RowItem> apps = new ArrayList<>();
        if (properties.getProperty("CHAUFFEURS_HANDBOEK").equals("1")) {
            apps.add(new RowSimpelIntentLinkerIconItem(5, "icon_handbook", "Documenten"));
        }
        if (properties.getProperty("VRIJ_VRAGEN").equals("1")) {
            apps.add(new RowSimpelIntentLinkerIconItem(7, "icon_handbook", "Vrij vragen"));
        }
        if (!apps.isEmpty()) {
            apps.add(0, new RowDescriptionLabeledItem(4, "Toepassingen", null));
        }

        items.addAll(reports);
        items.addAll(apps);

        if (items.isEmpty()) {
            items.add(new RowDescriptionLabeledItem(8, "Informatie", null));
            items.add(new RowSimpleTextItem(7, "Uw bedrijf biedt geen tools aan."));
        }

        return items;
    }

    @Override
    public void adapterCallBack(int position, RowItem rowItem, RecyclerView.ViewHolder holder) {
        // The row is cast to RowSimpelIntentLinkerIconItem to read its id. Ids 2 and 3 both open
        // ReportActivity and differ only in the reportType extra, and an id without a case does
        // nothing.
        int rowItemId = ((RowSimpelIntentLinkerIconItem) rowItem).getId();
        switch (rowItemId) {
            case 2:
                Intent reportActivity = new Intent(context, ReportActivity.class);
                reportActivity.putExtra("reportType", VehicleReportType.DAMAGE);
                startActivity(reportActivity);
                break;
            case 3:
                Intent reportActivity2 = new Intent(context, ReportActivity.class);
                reportActivity2.putExtra("reportType", VehicleReportType.MAINTENANCE);
                startActivity(reportActivity2);
                break;
            case 5:
                Intent documentBrowserActivity = new Intent(context, DocumentBrowserActivity.class);
                startActivity(documentBrowserActivity);
                break;
            case 7:
                Intent dayOffActivity = new Intent(context, DayOffActivity.class);
                startActivity(dayOffActivity);
                break;
            case 9:
                Intent commandCenterActivity = new Intent(context, CommandCenterActivity.class);
                startActivity(commandCenterActivity);
                break;
        }
    }
}
