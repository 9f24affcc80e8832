/*
 * Settings menu built from a fixed list of sections (account, help, other). Each linker row
 * carries a numeric id, and adapterCallBack maps that id to an action: opening another activity,
 * showing the log-out dialog, placing a phone call, or opening an email chooser. onCreate and
 * onResume both rebuild the header, the list and the back button through startUp. Back, whether
 * from the hardware key or the header arrow, starts MainActivity with an extra asking it to load
 * its main fragment.
 */
package nl.pelrano.transportapp.screens.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowSimpelIntentLinkerIconItem;
import nl.pelrano.transportapp.utils.C14App;
import nl.pelrano.transportapp.utils.C14Image;

public class ConfigActivity extends BaseActivity implements RecycleViewRowItemAdapter.RowItemAdapterCallback{

    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;

    ImageView backButton;
    private ArrayList<RowItem> items;
    /**
     * Set to this in onCreate. Intents and dialogs below are built from it.
     */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycleview);
        context = this;

        startUp();
    }

    public void onResume(){
        super.onResume();
        // onResume follows onCreate, so a fresh launch builds the list twice. Each return to the
        // screen rebuilds it.
        startUp();

    }

    private void startUp() {
        addCommentRowsToList();
    }


    private void addCommentRowsToList(){

    /*
* Header setup
* */
        TextView headerTitle = (TextView) findViewById(R.id.frameworkHeaderTitle);
        headerTitle.setText(R.string.title_section6);

    /*
    *
    * objects to the list
    * */
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        items = getConfigMenuRows();
        RecycleViewRowItemAdapter adapter = new RecycleViewRowItemAdapter(context, items);
        // Row taps go to adapterCallBack on this activity.
        adapter.setCallBack(this);
        mRecyclerView.setAdapter(adapter);

        addInteraction();

    }

    private void addInteraction() {
    /*
     * Add interaction
     * */
        Resources resources = getResources();
        backButton = (ImageView) findViewById(R.id.iv_btn_back);
        backButton.setImageDrawable(C14Image.resizeDrawable(resources, "icon_arrow_back_white_48dp", 48, 48));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The header arrow goes through the same overridden onBackPressed as the
                    // hardware back key.
                    onBackPressed();
                }catch (Exception e) {
                }
            }
        });

    /*
     * Remove interactionbar
     */
        RelativeLayout interactionBar = (RelativeLayout) findViewById(R.id.action_holder);
        // No actions on this screen, so the action holder from the shared layout is hidden.
        interactionBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NO_HISTORY keeps the started MainActivity out of the history stack once
        // the user leaves it.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Tells MainActivity which fragment to show. The value 1 is passed as is.
        mIntent.putExtra("loadMainFragment", 1);
        context.startActivity(mIntent);
    }


    /**
     * Static menu with padding 50 at the top and 25 after each section. The linker row ids 1 and 3
     * to 8 are the keys of the switch in adapterCallBack. A new row needs a matching case, because
     * the switch has no default and an unmatched id does nothing. The section headers also use id
     * 1.
     */
    public static ArrayList<RowItem> getConfigMenuRows(){
        ArrayList<RowItem> rowItemList = new ArrayList<>();

        rowItemList.add(new RowPaddingItem(50));

        // account
        rowItemList.add(new RowDescriptionLabeledItem(1, "Account", null));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(1, "config_lock_black_2_48dp", "Wachtwoord wijzigen"));
        rowItemList.add(new RowPaddingItem(25));

        // help
        rowItemList.add(new RowDescriptionLabeledItem(1, "Help", null));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(6, "row_item_telephone_grey_24dp", "Telefonisch"));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(7,"menu_mail_black_24dp", "Email"));
        rowItemList.add(new RowPaddingItem(25));

        // Others
        rowItemList.add(new RowDescriptionLabeledItem(1, "Overige", null));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(8, "config_phonelink_setup_black_48dp", "Systeem informatie"));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(3, "config_document_black_48dp", "Over de app"));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(4, "config_privacy_black_48dp", "Privacy"));
        rowItemList.add(new RowSimpelIntentLinkerIconItem(5, "config_off_black_48dp", "Uitloggen"));
        rowItemList.add(new RowPaddingItem(25));

        return rowItemList;
    }

    @Override
    public void adapterCallBack(int position, RowItem mRowItem, RecyclerView.ViewHolder mViewHolder) {
        // The cast assumes taps are only reported for linker rows. A header or padding row
        // reaching here would throw ClassCastException.
        RowSimpelIntentLinkerIconItem rowSimpelIntentLinkerIconItem = (RowSimpelIntentLinkerIconItem) mRowItem;
        Intent mIntent;

        // Every case returns right after its action, so at most one action runs per tap.
        switch(rowSimpelIntentLinkerIconItem.getId()){
            case 1:
                mIntent = new Intent(context, AccountSettingsActivity.class);
                // Opens the account screen for the password row and marks the launch with
                // fromConfig = 1.
                mIntent.putExtra("fromConfig", 1);
                context.startActivity(mIntent);
                return;
            case 3:
                mIntent = new Intent(context, GeneralTextActivity.class);
                // "Over de app" and "Privacy" share GeneralTextActivity. They differ only by
                // extraId: 1 here, 2 below.
                mIntent.putExtra("extraId", 1);
                context.startActivity(mIntent);
                return;
            case 4:
                mIntent = new Intent(context, GeneralTextActivity.class);
                mIntent.putExtra("extraId", 2);
                context.startActivity(mIntent);
                return;
            case 5:
                // showLogOutDialog returns a dialog, and it is shown straight away.
                C14App.showLogOutDialog(context).show();
                return;
            case 6:
                // ACTION_CALL dials without a dialer confirmation, which is why the CALL_PHONE
                // permission is checked before starting it.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:31000000000"));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Asks for the permission and returns without dialling. The request code 10
                    // identifies this request in the permission result callback.
                    ActivityCompat.requestPermissions(this,
                            new String[] { Manifest.permission.CALL_PHONE },
                            10);
                    return;
                }
                try {
                    // If no app handles ACTION_CALL, the ActivityNotFoundException is caught and
                    // the tap does nothing.
                    startActivity(intent);
                }
                catch (ActivityNotFoundException ex) {
                    return;
                }

               return;
            case 7:
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                // The mail type lets the chooser offer the mail apps.
                emailIntent.setType("message/rfc822");
                // Fills the recipient, subject and an empty body for the support mail.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "support@company.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Roaders");
                emailIntent.putExtra(Intent.EXTRA_TEXT   , "");
                // The chooser lets the user pick among the apps that accept the mail type, titled
                // "Send email".
                startActivity(Intent.createChooser(emailIntent, "Send email"));
                return;
            case 8:
                // Opens the system information screen for the "Systeem informatie" row.
                mIntent = new Intent(this, SystemInfoActivity.class);
                context.startActivity(mIntent);
                return;
        }
    }
}
