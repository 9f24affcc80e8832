/*
 * Shows the app version, build number, Android release and device model in a list, with a button
 * that checks for an app update. Each onCreate and onResume rebuilds the rows and a new adapter
 * for the RecyclerView and wires the back button again. Context, adapter and rows are static
 * fields so that the static getConfigMenuRows and the update listener can reach them. context must
 * therefore be set in onCreate before getConfigMenuRows runs. When the update check returns false,
 * a message row is appended to the shared list and the adapter is told to redraw.
 */
package nl.pelrano.transportapp.screens.activities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.sentry.Sentry;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.containers.RowButtonItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowSimpleTextItem;
import nl.pelrano.transportapp.utils.C14Image;

public class SystemInfoActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * Static and overwritten by each new instance, so it refers to whichever screen last ran
     * addCommentRowsToList.
     */
    protected static RecycleViewRowItemAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    protected static Context context;
    ImageView backButton;
    protected static ArrayList<RowItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycleview);

        this.context = this;

        // Sends this fixed text to Sentry as a message event each time the screen is created.
        Sentry.captureMessage("testing SDK setup");

        this.startUp();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Also runs right after onCreate, so the first showing builds the rows twice; each later
        // resume rebuilds them, and any update message row that was added disappears.
        this.startUp();
    }

    private void startUp(){
        this.addCommentRowsToList();
    }

    private void addCommentRowsToList()
    {
        ((TextView)this.findViewById(R.id.frameworkHeaderTitle)).setText(R.string.title_system_info);

        this.mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        this.mRecyclerView.setHasFixedSize(true);
        this.mLayoutManager = new LinearLayoutManager(this);
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        // items is assigned before the adapter is built from it, so the update listener later
        // appends to the same list the adapter shows.
        this.items = this.getConfigMenuRows();
        this.adapter = new RecycleViewRowItemAdapter(this.context, this.items);
        this.mRecyclerView.setAdapter(this.adapter);

        this.addInteraction();
    }

    private void addInteraction()
    {
        Resources resources = this.getResources();
        this.backButton = (ImageView) this.findViewById(R.id.iv_btn_back);
        this.backButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    SystemInfoActivity.this.onBackPressed();
                } catch( Exception ex){
                    // empty catch
                }
            }
        });

        RelativeLayout actionHolder = (RelativeLayout)this.findViewById(R.id.action_holder);
        // The footer action area is hidden, leaving this screen with no footer action.
        actionHolder.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes this screen and returns to whatever started it.
        finish();
    }

    public static ArrayList<RowItem> getConfigMenuRows ()
    {
        // If the package cannot be found, these defaults are shown: the fixed text and build
        // number 0.
        String versionName = "Version is not available.";
        int versionCode = 0;
        try {
            // context here is the static field, which onCreate must have set before this method is
            // called.
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        ArrayList<RowItem> items = new ArrayList<RowItem>();

        items.add(new RowPaddingItem(50));
        items.add(new RowDescriptionLabeledItem(1, "App versie", null));
        items.add(new RowSimpleTextItem(2, versionName));
        items.add(new RowDescriptionLabeledItem(1, "Build versie", null));
        items.add(new RowSimpleTextItem(3, versionCode + ""));
        items.add(new RowPaddingItem(25));
        items.add(new RowDescriptionLabeledItem(4, "Android versie", null));
        items.add(new RowSimpleTextItem(5, Build.VERSION.RELEASE));
        items.add(new RowPaddingItem(25));
        items.add(new RowDescriptionLabeledItem(6, "Telefoon", null));
        items.add(new RowSimpleTextItem(7, Build.MODEL));
        items.add(new RowPaddingItem(25));
        items.add(new RowDescriptionLabeledItem(8, "Updates", null));


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the static context at tap time, not when the rows were built, and requires
                // the application object to be a TransportApplication.
                TransportApplication context = (TransportApplication)SystemInfoActivity.context.getApplicationContext();
                // Only a false result adds the message row; on true nothing is done here.
                if( !context.checkForUpdate(SystemInfoActivity.context) ){
                     RowSimpleTextItem msg = new RowSimpleTextItem(9, "U heeft de meest recente versie van de applicatie");
                    // contains checks the new message row against the list through
                    // RowSimpleTextItem's equals, which decides whether a second tap adds another
                    // copy.
                    if(!SystemInfoActivity.items.contains(msg)){
                        SystemInfoActivity.items.add(msg);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };
        items.add(new RowButtonItem(10, "Check voor updates", listener));
        return items;
    }

}
