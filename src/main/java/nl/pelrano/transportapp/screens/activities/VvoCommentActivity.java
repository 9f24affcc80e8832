package nl.pelrano.transportapp.screens.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.ListViewRowItemAdapter;
import nl.pelrano.transportapp.containers.RowDescriptionInputLabeledItem;
import nl.pelrano.transportapp.containers.RowDescriptionLabeledItem;
import nl.pelrano.transportapp.containers.RowItem;
import nl.pelrano.transportapp.containers.RowPaddingItem;
import nl.pelrano.transportapp.utils.C14Image;
import nl.pelrano.transportapp.utils.C14Layout;

/**
 * Screen to write a comment for a VVO
 *
 */
public class VvoCommentActivity extends BaseActivity {

    // Contextual data
    static String actionBarTitle;
    /**
     * Static so the static getCommentRows can read it; each onCreate overwrites it, so the latest
     * created screen's value wins.
     */
    static Long intentExtraId;
    /**
     * Read by getCommentRows when the list fragment builds its rows. It is null when the
     * "itemTitle" extra is absent.
     */
    static String intentItemTitle;
    protected static Context context;
    Integer intentType;
    ListViewFragment list;
    ImageView backButton;
    TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_data_entry);

        // Static copy of this activity, used by save() for the toast string and context.
        context = this;

        // Intent data
        this.intentType = getIntent().getIntExtra("intentType", 0);
        // Defaults to 0 when the intent carries no "extraId".
        this.intentExtraId = getIntent().getLongExtra("extraId", 0);
        this.intentItemTitle = getIntent().getStringExtra("itemTitle");
        this.actionBarTitle = getIntent().getStringExtra("actionBarTitle");

        // onResume calls startUp as well, so on the first launch the list fragment is built twice.
        startUp();
    }

    /**
     * Executed after bringing back the app
     */
    @Override
    public void onResume() {
        super.onResume();

        // Each resume replaces the list fragment with a new one whose rows are rebuilt from the
        // static intent title.
        startUp();
    }

    private void startUp()
    {
        // Add list data
        addCommentRowsToList();

        // Add interaction
        addInteraction();
    }

    private void addCommentRowsToList()
    {
        // Change header title
        TextView headertitle = (TextView)findViewById(R.id.frameworkHeaderTitle);
        headertitle.setText(actionBarTitle);

        // Add list fragment
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        list = new ListViewFragment();
        // replace, not add, so repeated startUp calls leave exactly one list fragment in the
        // container.
        ft.replace(R.id.list_detail_general_data_entry, list);
        // The commit runs later, so the fragment's onCreate, and with it getCommentRows, runs
        // after this method returns.
        ft.commit();
    }

    private void addInteraction()
    {
        // Just some fields
        Resources res = getResources();

        // Add a back button
        backButton = (ImageView) findViewById(R.id.iv_btn_back);
        // Scales the named drawable to 48 by 48 before showing it.
        backButton.setImageDrawable(C14Image.resizeDrawable(res, "icon_arrow_back_white_48dp", 48, 48));
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    onBackPressed();
                }
                catch (Exception ex)
                {

                }
            }
        });

        saveButton = (TextView) findViewById(R.id.frameworkFooterActionTitle);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try
                {
                    save();
                }
                catch (Exception ex)
                {

                }
            }
        });
    }

    /**
     * Shows the finished toast through the static context, then leaves the screen with the normal
     * back behaviour.
     */
    public void save()
    {
        // Show a finished toast
        Toast.makeText(context, context.getString(R.string.vvo_comment_finished), Toast.LENGTH_LONG).show();
        onBackPressed();
    }

    /**
     * A list fragment class
     */
    public static class ListViewFragment extends ListFragment {

        private ArrayList<RowItem> items;
        private Activity activity;
        private Context context;
        private View view;

        /**
         * On create method, used to load the data and give the data to the list adapter
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Load the items
            this.items = getCommentRows();

            // Add data to the list
            setListAdapter(new ListViewRowItemAdapter(getActivity(), this.items));
        }

        /**
         * On attach method, used to retrieve the context
         */
        @Override
        public void onAttach(Activity activity) {
            this.context = getActivity().getApplicationContext();
            // Kept for hideSoftKeyboard in the list's touch listener.
            this.activity = activity;
            super.onAttach(activity);
        }

        /**
         * Overriding on create view method to do a caching trick, to prevent reloading the list data when browsing back to this screen
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view field keeps the first inflated layout, so later view creations can reuse
            // it.
            view = C14Layout.doViewCaching(view, inflater, container, R.layout.layout_general_list);
            return view;
        }

        /**
         * On view created method, used to remove the dividers and setting the listview interactions
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Remove the dividers
            ListView listView = getListView();
            // A null divider removes the lines between rows.
            listView.setDivider(null);

            // Listen to touch event, so we can hide the softkeyboard
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    // Returning false leaves the touch unconsumed, so the list still scrolls and
                    // gets clicks after the keyboard is hidden.
                    return false;
                }
            });
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {

        }
    }

    /**
     * Method to hide the soft keyboard, if activated
     */
    public static void hideSoftKeyboard(Activity activityViaParameter) {
        InputMethodManager inputManager = (InputMethodManager)
                activityViaParameter.getSystemService(Context.INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View view = activityViaParameter.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from.
        if (view == null)
            return;

        // Flag 0 hides the keyboard however it was shown.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Row item list, already filled in
     */
    public static ArrayList<RowItem> getCommentRows()
    {
        ArrayList<RowItem> comments = new ArrayList<RowItem>();
        // The header row shows the static intent title. The labels are shown as written.
        comments.add(new RowDescriptionLabeledItem(1, "Vervoersopdracht", intentItemTitle));
        comments.add(new RowDescriptionInputLabeledItem(1, "Opmerking", ""));
        // Trailing 25-unit padding row below the input.
        comments.add(new RowPaddingItem(25));

        return comments;
    }
}
