/*
 * Lists folders and documents as rows in a RecyclerView and lets the user open a folder in a new
 * instance of this activity, or a document in a viewer app. The lists come from the launching
 * intent, or from the application's top-level directories when the intent brings none; startUp
 * starts a document sync and then runs setup. setup builds the rows through populateView and
 * registers this activity for row taps, and it runs again on every resume so the rows are rebuilt
 * each time the screen comes back. Row ids encode what was tapped: zero or above is a directory
 * index, below zero a document index.
 */
package nl.pelrano.transportapp.screens.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.adapters.recycleview.RecycleViewRowItemAdapter;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.containers.RowSimpelIntentLinkerIconItem;
import nl.pelrano.transportapp.containers.RowSimpleTextItem;
import nl.pelrano.transportapp.dal.models.model.Directory;
import nl.pelrano.transportapp.dal.models.model.Document;
import nl.pelrano.transportapp.synchronisation.DocumentSynchronizer;
import nl.pelrano.transportapp.utils.C14Image;

public class DocumentBrowserActivity extends BaseActivity implements RecycleViewRowItemAdapter.RowItemAdapterCallback {
    protected RecycleViewRowItemAdapter adapter;
    protected Context context;
    ImageView backButton;
    private ArrayList<Directory> directories;
    private ArrayList<Document> documents;
    /**
     * Header text for the top-level view; a nested view takes the title extra instead.
     */
    private String activityTitle = "Documenten";

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        context = this;
        directories = new ArrayList<>();
        documents = new ArrayList<>();

        // Check if there is a intent
        Intent intent = getIntent();

        // Both extras are read as serialisable ArrayLists, the form adapterCallBack puts them in
        // when a folder is opened.
        if (intent.hasExtra("directories")) {
            directories = (ArrayList) intent.getSerializableExtra("directories");
        }
        if (intent.hasExtra("documents")) {
            documents = (ArrayList) intent.getSerializableExtra("documents");
        }
        // Any folder content or a title marks a nested view; otherwise this is the root, and the
        // application's top-level directories are shown.
        if (!directories.isEmpty() || !documents.isEmpty() || intent.hasExtra("title")) {
            activityTitle = intent.getStringExtra("title");
        } else {
            // If not then set the top directories
            directories = ((TransportApplication) getApplication()).getDirectories();
        }

        startUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        setup();
    }

    private void startUp() {
        DocumentSynchronizer documentSynchronizer = new DocumentSynchronizer();
        // setup runs straight after the sync is started, and again in onResume.
        documentSynchronizer.synchronize(context);
        setup();
    }

    private void setup(){

        // Both lists empty means the root view; reloading here lets a root that was empty at
        // onCreate show directories the application holds by a later resume.
        if (directories.isEmpty() && documents.isEmpty()) {
            directories = ((TransportApplication) getApplication()).getDirectories();
        }

        TextView titleTextview = (TextView) findViewById(R.id.frameworkHeaderTitle);
        titleTextview.setText(activityTitle);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // set LayoutManger to layout items vertical
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The rows go into the static items field, so all instances of this activity share the
        // last built list.
        items = populateView(directories, documents);
        RecycleViewRowItemAdapter adapter = new RecycleViewRowItemAdapter(context, items);
        adapter.setCallBack(this);

        // specify an adapter
        mRecyclerView.setAdapter(adapter);

        // set button interaction
        addInteraction();
    }

    /**
     * attache click listeners to all ui elements to handle interaction
     */
    private void addInteraction(){
        Resources res = this.getResources();

        // Set back button image
        backButton = (ImageView) findViewById(R.id.iv_btn_back);
        Drawable backImgResized = C14Image.resizeDrawable(res,"icon_arrow_back_white_48dp", 48, 48);
        backButton.setImageDrawable(backImgResized);

        // Set back button clickhandler
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vw) {
                try {
                    onBackPressed();
                } catch (Exception e) {

                }
            }
        });

        // hide right action button
        RelativeLayout rightActionButton = (RelativeLayout) findViewById(R.id.action_holder);
        // This screen has no right-hand action.
        rightActionButton.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes this folder level; the previous folder's activity then resumes and
        // rebuilds its rows.
        finish();
    }

    protected static ArrayList<RowItem> items;
    /**
     * Directory rows get ids 0, 1, 2 and so on, and document rows get -1, -2, -3 and so on, so the
     * sign tells adapterCallBack which list to index; indexOf returns the first equal element, so
     * equal entries share an id. With no rows at all, an information header and a text row with id
     * -2 are shown instead.
     */
    public static ArrayList<RowItem> populateView(ArrayList<Directory> directories, ArrayList<Document> documents){
        ArrayList<RowItem> myitems = new ArrayList<RowItem>();

        if (!directories.isEmpty()) {
            myitems.add(new RowDescriptionLabeledItem(8, "Mappen", null));
            /**
             * Directories
             */
            for (Directory dir: directories) {
                myitems.add(new RowSimpelIntentLinkerIconItem(directories.indexOf(dir), "icon_handbook", dir.getName()));
                myitems.add(new RowPaddingItem(1));
            }
        }

        if (!documents.isEmpty()) {
            /**
             * Documents
             */
            myitems.add(new RowDescriptionLabeledItem(8, "Documenten", null));

            for (Document doc: documents) {
                myitems.add(new RowSimpelIntentLinkerIconItem(-1 * (documents.indexOf(doc) +1), "config_document_black_48dp", doc.getName()));
                myitems.add(new RowPaddingItem(1));
            }
        }

        if (myitems.isEmpty()) {
            myitems.clear();
            myitems.add(new RowDescriptionLabeledItem(8, "Informatie", null));
            myitems.add(new RowSimpleTextItem(-2, "Er zijn momenteel geen bestanden beschikbaar."));
        }

        return myitems;
    }

    private RowSimpelIntentLinkerIconItem clickedItem;
    @Override
    public void adapterCallBack(int pos, RowItem item, RecyclerView.ViewHolder holder) {
        this.clickedItem = (RowSimpelIntentLinkerIconItem) item;

        // The id set by populateView decides between opening a folder and opening a document.
        int index = this.clickedItem.getId();

        // Check the id of the clicked item (higher than -1 means it's a folder/directory)
        if (index >= 0) {
            Intent intent = new Intent(context, DocumentBrowserActivity.class);
            // Directory
            Directory current = directories.get(item.getId());
            // An empty folder opens nothing and only shows a toast, so a nested view always starts
            // with at least one folder or document.
            if (current.getSubDirectories().size() > 0 || current.getDocuments().size() > 0) {
                intent.putExtra("directories", current.getSubDirectories());
                intent.putExtra("documents", current.getDocuments());
                intent.putExtra("title", current.getName());
                startActivity(intent);
            }else{
                Toast.makeText(context, "Dit is een lege map", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Document
            int listItemIndex = -1 * (index + 1); // First document has id -1, so add 1 and negate to get the list index
            // For example id -3 gives -1 * (-3 + 1) = 2, the third document.
            Document doc = documents.get(listItemIndex);
            String urlend = doc.getUrl();

            try {
                // The document link is Config.getUrl() plus "/" plus the document's url. Any
                // failure to start a viewer, such as no app handling ACTION_VIEW, shows a toast.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.getUrl() + "/" + urlend));
                startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(context, "Dit document kan niet worden geopend", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
