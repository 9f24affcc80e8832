/*
 * Shows the commands held by the application as a tappable list and lets the user send one after
 * confirming it in a dialog. onCreate and onResume both call startUp, which starts a
 * CommandSynchronizer on the static context and then rebuilds the header, the RecyclerView with
 * its adapter, and the back button from scratch. The rows come from getConfigMenuRows. A tap on a
 * row reaches adapterCallBack, which remembers the row in clickedItem and opens a confirmation
 * dialog. The dialog's send button calls sendMessage, which puts an ExecuteCommandRequest on the
 * inherited bus and then shows a "sent" notice.
 */
package nl.pelrano.transportapp.screens.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.businesslayer.usecases.command.ExecuteCommandRequest;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowSimpelIntentLinkerIconItem;
import nl.pelrano.transportapp.containers.RowSimpleTextItem;
import nl.pelrano.transportapp.dal.models.model.Command;
import nl.pelrano.transportapp.synchronisation.CommandSynchronizer;
import nl.pelrano.transportapp.utils.C14Image;

public class CommandCenterActivity extends BaseActivity implements RecycleViewRowItemAdapter.RowItemAdapterCallback{

    protected static RecycleViewRowItemAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Row tapped last. It is written in adapterCallBack and read by sendMessage, so it must be set
     * before the dialog's send button can fire.
     */
    private RowSimpelIntentLinkerIconItem clickedItem;


    ImageView backButton;
    /**
     * Static, so these are shared by every instance of the activity. items is replaced on each
     * rebuild, and context is reassigned in each onCreate.
     */
    protected static ArrayList<RowItem> items;
    protected static Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycleview);
        context = this;

        startUp();
    }

    public void onResume(){
        super.onResume();
        // onResume always follows onCreate, so a fresh launch runs startUp twice. Coming back to
        // the screen runs it again, which synchronizes and rebuilds the list with the current
        // commands.
        startUp();

    }

    private void startUp() {
        CommandSynchronizer commandSynchronizer = new CommandSynchronizer();
        // Synchronization is started before getCommands is read in addCommentRowsToList.
        commandSynchronizer.synchronize(context);

        addCommentRowsToList();
    }

    private void addCommentRowsToList(){

    /*
* Header setup
* */
        TextView headerTitle = (TextView) findViewById(R.id.frameworkHeaderTitle);
        headerTitle.setText(R.string.title_command_center);

    /*
    *
    * objects to the list
    * */
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // The RecyclerView's size does not depend on the adapter's content, so item changes need
        // no full layout pass.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        items = getConfigMenuRows(((TransportApplication) getApplication()).getCommands());
        RecycleViewRowItemAdapter adapter = new RecycleViewRowItemAdapter(context, items);
        // Routes row taps to adapterCallBack on this activity.
        adapter.setCallBack(this);
        mRecyclerView.setAdapter(adapter);

        addInteraction();

    }

    private void addInteraction(){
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
                    onBackPressed();
                }catch (Exception e){}
            }
        });

    /*
     * Remove interactionbar
     */
        RelativeLayout interactionBar = (RelativeLayout) findViewById(R.id.action_holder);
        // This screen has no actions, so the shared action holder from the layout is hidden.
        interactionBar.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen and returns to the previous activity on the back stack.
        finish();
    }


    /**
     * Builds a header row, then for each command a linker row (command id, empty icon name, title)
     * followed by a padding row of height 1. For example, two commands give five rows: header,
     * cmd, pad, cmd, pad. With zero commands only the header exists, so the size check below swaps
     * it for an info header and a text row.
     */
    public static ArrayList<RowItem> getConfigMenuRows(ArrayList<Command> commands){
        ArrayList<RowItem> rowItemList = new ArrayList<>();

        rowItemList.add(0, new RowDescriptionLabeledItem(-1, "Beschikbare Commando's", null));

        for (Command command : commands) {
            rowItemList.add(new RowSimpelIntentLinkerIconItem(command.getId(), "", command.getTitle()));
            rowItemList.add(new RowPaddingItem(1));
        }

        // Only the header row: show an informational message instead
        if (rowItemList.size() == 1){
            rowItemList.clear();
            rowItemList.add(new RowDescriptionLabeledItem(8, "Informatie", null));
            rowItemList.add(new RowSimpleTextItem(-2 , "Er zijn momenteel geen commando's beschikbaar."));
        }

        return rowItemList;
    }

    @Override
    public void adapterCallBack(int position, RowItem mRowItem, RecyclerView.ViewHolder mViewHolder) {
        // The cast assumes the adapter only reports linker rows. A tap reported on any other row
        // type would throw ClassCastException.
        clickedItem = (RowSimpelIntentLinkerIconItem) mRowItem;

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Bericht")
                .setMessage(clickedItem.linkText);

        // Add the buttons
        builder.setPositiveButton("Versturen", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sendMessage();
            }
        });
        builder.setNegativeButton("Annuleren", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });

        // show dialog
        builder.show();
    }

    public void sendMessage(){
        // The request carries the id of the tapped row, which getConfigMenuRows took from
        // command.getId().
        ExecuteCommandRequest request = new ExecuteCommandRequest(context, this, clickedItem.getId());
        bus.execute(request);

        // This notice is shown as soon as bus.execute returns. Nothing here checks the request's
        // outcome.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Bericht")
                .setMessage("Bericht is vestuurd.");

        // Add the buttons
        builder.setPositiveButton("Oke", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // show dialog
        builder.show();
    }
}
