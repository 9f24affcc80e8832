/*
 * Shows the inbox screen: it sets the action bar, wires a floating button that opens
 * InboxDetailActivity with no message id, and puts a nested ListViewFragment into rootLayoutView.
 * The list fragment loads rows through MailConverter in onCreate and shows them with
 * InboxItemAdapter. Clicking a non-section row opens the detail activity for that message. The
 * static noContentLabel is shared state: Inbox sets it when its view is created, and the list
 * fragment shows or hides it by whether any rows were loaded.
 */
package nl.pelrano.transportapp.screens.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.adapters.InboxItemAdapter;
import nl.pelrano.transportapp.containers.InboxItem;
import nl.pelrano.transportapp.containers.InboxRowItem;
import nl.pelrano.transportapp.screens.activities.InboxDetailActivity;
import nl.pelrano.transportapp.screens.views.viewdataconverters.MailConverter;
import nl.pelrano.transportapp.utils.C14Layout;

public class Inbox extends Fragment {

    /**
     * Static so the static nested ListViewFragment can reach it. It holds the label of the most
     * recently created Inbox view, and a null value leaves the label untouched.
     */
    protected static TextView noContentLabel;

    private static Integer currentPosition = -1;

    private Context context;
    private View view ;

    public static Inbox newInstance(int sectionNumber) {
        currentPosition = sectionNumber;
        Inbox fragment = new Inbox();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = C14Layout.doViewCaching(view, inflater, container, R.layout.view_inbox);
        // Looked up before LoadInbox, so the list fragment finds it set when its own view is
        // created.
        noContentLabel = (TextView)view.findViewById(R.id.main_activity_inbox_tab_content_no_content_label);

        startUp();
        LoadInbox();

        return view;
    }

    @Override
    public void onResume(){
        super.onResume();
        // setOnClickListener replaces the button's earlier listener, so calling startUp again on
        // resume doesn't stack listeners.
        startUp();
    }

    //////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Includes, Events and Class /

    //region Includes, Events and Class
    private void startUp(){
        setActionbar();
        addInteraction();
    }


    //endregion



    @Override
    public void onDestroyView(){
        super.onDestroyView();
        view = null;
    }
    @Override
    public void onAttach(Activity activity) {
        context = getActivity().getApplicationContext();
        super.onAttach(activity);
    }

    private void setActionbar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_pri1)));
            actionBar.setTitle(R.string.title_section5);
        }

    }

    private void LoadInbox(){

        FragmentManager fragmentManager = getFragmentManager();
        ListViewFragment listViewFragment = new ListViewFragment();
        // Each call replaces any list fragment already in rootLayoutView with a new one. commit
        // runs asynchronously, so the list fragment's onCreate and onCreateView run after this
        // view has been returned.
        fragmentManager.beginTransaction().replace(R.id.rootLayoutView, listViewFragment).commit();

    }

    private void addInteraction(){

        FloatingActionButton fabBtn = (FloatingActionButton) view.findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent detailsPage = new Intent(context, InboxDetailActivity.class);
                        // Needed because the activity is started from the application context
                        // rather than an activity.
                        detailsPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(detailsPage);
                    }catch(Exception ex){
                    }
                }
            }
        );
    }




    /**
     * Static nested class, so it sees no Inbox instance fields, only the static noContentLabel.
     */
    public static class ListViewFragment extends ListFragment {
        private Context context;
        private View view ;
        private List<InboxRowItem> items;

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // context is already set here because onAttach runs before onCreate.
            MailConverter mc = new MailConverter(context);
            items = mc.getMails();

            setListAdapter(new InboxItemAdapter(getActivity(), items));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            view = C14Layout.doViewCaching(view, inflater, container, R.layout.layout_general_list);

            //Show the no content label if need be
            if(noContentLabel != null) {
                // Empty items show the shared label. Any row, even a section row, hides it.
                if (items.size() == 0) {
                    noContentLabel.setVisibility(View.VISIBLE);
                } else {
                    noContentLabel.setVisibility(View.INVISIBLE);
                }
            }
            return view;
        }


        @Override
        public void onViewCreated(View view, Bundle savedInstanceState){
            super.onViewCreated(view, savedInstanceState);
            // ListFragment's getListView requires the view to hold a ListView with id
            // android.R.id.list; this call removes the dividers between rows.
            getListView().setDivider(null);

        }


        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            InboxRowItem item = items.get(position);

            if (item != null) {
                // Section rows only group the list; clicking one does nothing, so only non-section
                // rows reach the InboxItem cast in doListItemClick.
                if (item.isSection()) {
                    // TODO: Some feedback telling the user that this is a Section and not an item.
                } else {
                    doListItemClick(position);
                }
            }
        }

        public void doListItemClick(int position){
            Intent detailsPage = new Intent(context, InboxDetailActivity.class);
            detailsPage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            InboxItem inboxItem = (InboxItem) items.get(position);
            // The id is narrowed to int and then boxed as a Long, e.g. id 42 is sent as 42L, so
            // the receiver must read "messageId" as a long.
            detailsPage.putExtra("messageId",new Long(inboxItem.id.intValue()));

            context.startActivity(detailsPage);
        }

        @Override
        public void onAttach(Activity activity) {
            context = getActivity().getApplicationContext();
            super.onAttach(activity);
        }
    }


}
