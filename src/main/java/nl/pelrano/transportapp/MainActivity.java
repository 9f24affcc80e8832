/*
 * Hosts the main screen: a navigation drawer laid over the status bar, a tab grid, and a content
 * area whose fragment follows the position held in the shared MenuStore. onItemClick does not swap
 * the fragment itself. It only writes the position into the store with its flag set to true, and
 * update(), the observer callback registered in startUp(), calls doListItemClick. doListItemClick
 * shows the fragment for that position, or starts a separate activity when none exists. A
 * sync-complete broadcast, received only between onResume and onPause, reloads the current
 * position the same way. Back presses pop named back stack entries and reload the position encoded
 * in the new top entry's name.
 */
package nl.pelrano.transportapp;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import nl.pelrano.transportapp.adapters.NavDrawerItemAdapter;
import nl.pelrano.transportapp.adapters.TabHostGridAdapter;
import nl.pelrano.transportapp.businesslayer.global.CommandBus;
import nl.pelrano.transportapp.businesslayer.usecases.account.StillValidHandler;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.CompleteAssignmentRequest;
import nl.pelrano.transportapp.businesslayer.usecases.assignment.StartTimeRequest;
import nl.pelrano.transportapp.businesslayer.usecases.logging.LogUsage;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.containers.NavRowItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.MenuStore;
import nl.pelrano.transportapp.dal.memory.MenuStoreManager;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.models.model.User;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;
import nl.pelrano.transportapp.screens.activities.AccountSettingsActivity;
import nl.pelrano.transportapp.screens.activities.ConfigActivity;
import nl.pelrano.transportapp.screens.activities.LoginActivity;
import nl.pelrano.transportapp.synchronisation.CommandSynchronizer;
import nl.pelrano.transportapp.synchronisation.QuestionpathSynchronizer;
import nl.pelrano.transportapp.synchronisation.ToolboxSynchronizer;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;
import nl.pelrano.transportapp.utils.Observer.C14Observer;

/**
 * Implements OnItemClickListener for the drawer list and C14Observer<MenuStore> so that store
 * changes reach update(). It registers itself with the store in startUp() and unregisters in
 * onDestroy().
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, C14Observer<MenuStore> {

    /**
     * The Application object, cast in onCreate; this class uses it only to start the remote
     * version check.
     */
    TransportApplication app;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private ListView mDrawerList;
    private GridView mTabGrid;

    CollapsingToolbarLayout collapsingToolbarLayout;
    CoordinatorLayout rootLayout;
    Context context;
    Toolbar toolbar;
    /**
     * Intent extras read in startUp(); each one is -1 when the launching intent lacks it.
     */
    Integer intentType, intentMainLoadFragment;
    Integer intentClearHistory;
    /**
     * intentExtraId is passed to every doListItemClick call: from startUp, the receiver, update()
     * and back navigation. The extra id from the launching intent therefore applies to every
     * fragment shown later.
     */
    Integer intentExtraId;
    /**
     * Loaded by _setupUser() the first time doListItemClick reaches a position that has no
     * fragment.
     */
    private User user;
    private Activity activity;
    /**
     * Drawer position shown first and checked in the list. startUp writes it to the store before
     * registering as an observer.
     */
    private Integer startPosition = 1;
    /**
     * When true, onBackPressed starts a fresh MainActivity with CLEAR_TOP and finishes this one.
     */
    private boolean clearHistory = false;

    /**
     * The order of these calls matters. moveNavDrawerToTop rebuilds the decor view first, so later
     * findViewById calls search the combined hierarchy. initNavDrawer and initTabHost run before
     * startUp because doListItemClick uses mDrawerList and mTabGrid, and onItemClick uses
     * mDrawerLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        activity = this;

        this.app = (TransportApplication) getApplication();

        moveNavDrawerToTop();
        initToolbar();
        initInstances();

        initNavDrawer();
        initTabHost();
        startUp();

        listenSyncEngineUpdates();

        // Runs the version check synchronously from here; see TransportApplication.checkForUpdate.
        app.checkForUpdate(this);
    }


    private void startUp() {
        // Written before addObserver, so this write cannot reach this activity's update().
        MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(startPosition, false);
        MenuStoreManager.INSTANCE.store.addObserver(this);

        intentType = getIntent().getIntExtra("intentType", -1);
        intentMainLoadFragment = getIntent().getIntExtra("loadMainFragment", -1);
        intentExtraId = getIntent().getIntExtra("extraId", -1);
        intentClearHistory = getIntent().getIntExtra("clearHistory", -1);

        // With a loadMainFragment extra, that position is loaded directly. Otherwise the start
        // position goes through onItemClick, which only closes the drawer and writes the position
        // with flag true; nothing else on that path swaps the fragment.
        if (intentMainLoadFragment != -1) {
            doListItemClick(intentMainLoadFragment, intentExtraId, false);
        } else {
            onItemClick(null, null, startPosition, intentExtraId);
        }

        // These synchronizers run on each creation of this screen, in addition to the SyncEngine
        // runs that TransportApplication schedules.
        ToolboxSynchronizer toolboxSynchronizer = new ToolboxSynchronizer();
        toolboxSynchronizer.synchronize(context);

        CommandSynchronizer commandSynchronizer = new CommandSynchronizer();
        commandSynchronizer.synchronize(context);

        QuestionpathSynchronizer questionpathSynchronizer = new QuestionpathSynchronizer();
        questionpathSynchronizer.synchronize();

        // Runtime permissions apply from API 23, which is above LOLLIPOP_MR1, so older devices
        // skip these checks. Write and read access are requested separately, with request codes
        // 200 and 201.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            }
        }
    }


    /**
     * The receiver is registered here and unregistered in onPause, so sync-complete broadcasts
     * reload the fragment only while this screen is in the foreground. Each resume also logs
     * usage, sends a still-valid request and retries stored uploads.
     */
    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SyncConfig.INSTANCE.getSyncCompleteIntentAction());
        registerReceiver(receiver, filter);

        new LogUsage().log(this, "become_active");

        StillValidHandler stillValidHandler = new StillValidHandler();
        stillValidHandler.sendStillValidRequest(context, activity);

        super.onResume();

        checkOfflineUploads();
    }


    /**
     * Ignores statusCode and content: any call signs the user out, opens LoginActivity and
     * finishes this activity, so back cannot return to it.
     */
    public void sendStillValidRequestFailureCallback(int statusCode, String content) {
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        authorisationManager.signout();
        startActivity(new Intent(context, LoginActivity.class));
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(receiver);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The menu store outlives this screen; a closed screen no longer follows it.
        MenuStoreManager.INSTANCE.store.removeObserver(this);
    }


    /**
     * On the sync-complete action, reloads the current store position so the fragment is rebuilt.
     * Because clearBackStack is false, each reload pushes another view_<position> entry.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = MenuStoreManager.INSTANCE.store.getMenuCurrentPosition();
            doListItemClick(position, intentExtraId, false);
        }
    };


    /**
     * Ignores the passed store, reads the position from the singleton store and shows it without
     * clearing the back stack.
     */
    @Override
    public void update(MenuStore data) {
        doListItemClick(MenuStoreManager.INSTANCE.store.getMenuCurrentPosition(), intentExtraId, false);
    }


    /**
     * Rebuilds the tab grid and checks the drawer row for the shown position. It is called only
     * after a fragment was found for that position.
     */
    private void doMenuUpdate(int menuItemIndex) {
        initTabHost();

        mDrawerList.setItemChecked(menuItemIndex, true);
    }


    /**
     * Reads the signed-in user's id from AuthorisationManager and loads that user through the
     * repository registered in IoC under the IUserRepository name.
     */
    private void _setupUser() {
        AuthorisationManager authorisationManager = new AuthorisationManager(context);
        Long currentUserId = authorisationManager.getUserId();
        IUserRepository userRepository = (IUserRepository) IoC.INSTANCE.getImplementerFor(IUserRepository.class.getName());
        user = userRepository.find(currentUserId);
    }


    /**
     * Need to move the navDrawerLayout up to lay it over the statusbar.
     * Fetch the root layout and move it to the drawerLayout, get the original
     * window decor and put the drawerLayout on it.
     */
    private void moveNavDrawerToTop() {
        LayoutInflater inflater = (LayoutInflater )getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DrawerLayout fullLayout = (DrawerLayout) inflater.inflate(R.layout.layout_navigation_drawer, null);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        View rootLayout = decorView.getChildAt(0);
        // The content root must leave the decor before it joins the container, because a view can
        // have only one parent and addView throws otherwise.
        decorView.removeView(rootLayout);
        LinearLayout container = (LinearLayout) fullLayout.findViewById(R.id.container);
        container.addView(rootLayout, 0);
        View drawer = fullLayout.findViewById(R.id.drawer);
        // The drawer now covers the status bar; top padding equal to the status bar height keeps
        // its first row below it.
        drawer.setPadding(0, getStatusBarHeight(), 0, 0);
        decorView.addView(fullLayout);
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(this, R.style.frameworkHeaderStyle);
        setSupportActionBar(toolbar);
    }


    private void initInstances() {
        // Only this call is wrapped, so an exception here is swallowed while the following action
        // bar calls still run.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer_white);

        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbarLayout);

    }

    private void initNavDrawer() {
        // Views are looked up once; later calls reuse the stored references.
        if (mDrawerLayout == null) {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        }

        // Creates mDrawerToggle here. onCreateOptionsMenu, onOptionsItemSelected and onPostCreate
        // call syncState on it, so initNavDrawer must run in onCreate before they do.
        mDrawerLayout.setDrawerListener(createDrawerToggle());

        if (mDrawerList == null) {
            mDrawerList = (ListView) findViewById(R.id.drawer);
        }
        // Rows come from getNavDrawerData. The index of a row in this list is the position passed
        // to the store and to doListItemClick.
        mDrawerList.setAdapter(new NavDrawerItemAdapter(context, getNavDrawerData()));

        mDrawerList.setItemChecked(startPosition, true);
        mDrawerList.setOnItemClickListener(this);

    }


    /**
     * Called again from every doMenuUpdate, so the touch listener, adapter and column count are
     * rebuilt each time a fragment is shown.
     */
    private void initTabHost() {
        if (mTabGrid == null) {
            mTabGrid = (GridView) findViewById(R.id.tab_host);
        }

        mTabGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_MOVE stops the grid from scrolling, while taps still reach the
                // items.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                }
                return false;
            }
        });

        mTabGrid.setVerticalScrollBarEnabled(false);

        ArrayList<NavRowItem> navDrawerItems = new ArrayList<>();

        navDrawerItems = MenuStoreManager.INSTANCE.store.addBaseMenuData(context, navDrawerItems, 2);

        // Tab Adapter:
        final TabHostGridAdapter tabAdapter = new TabHostGridAdapter(context, navDrawerItems);
        mTabGrid.setAdapter(tabAdapter);
        // One column per row keeps every tab on a single line; for example, four rows give four
        // columns.
        mTabGrid.setNumColumns(navDrawerItems.size());
        mTabGrid.setScrollContainer(false);
    }


    private DrawerLayout.DrawerListener createDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer_white, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            public void onDrawerStateChanged(int newState) {

            }
        };
        mDrawerToggle.setDrawerIndicatorEnabled(true);

        return mDrawerToggle;
    }


    /**
     * startUp also calls this directly with null parent and view. Only position is used, and id is
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mDrawerLayout.closeDrawer(mDrawerList);
        MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(position, true);
    }


    /*
     * Shows the fragment for the given drawer position, or starts the matching
     * activity when that position has no fragment.
     */
    public void doListItemClick(int position, int extraId, boolean clearBackStack) {
        // Recording the position first means the receiver and update() later reload this same
        // position.
        MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(position, false);

        // A null fragment means the position opens an activity instead, chosen by the switch
        // below.
        Fragment fragment = MenuStoreManager.INSTANCE.store.getFragmentByPosition(position, extraId);
        if (fragment != null) {

            doMenuUpdate(position);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // onBackPressed passes true, so the replacement is not recorded and reloading the
            // popped-to position adds no entry. Otherwise the entry is named view_<position>, for
            // example view_3, which onBackPressed later splits back into 3.
            if (clearBackStack) {
                transaction.replace(R.id.main_content, fragment);

            } else {
                String backStateName = "view_" + position;
                transaction.replace(R.id.main_content, fragment, backStateName);
                transaction.addToBackStack(backStateName);
            }

            // commit throws IllegalStateException once the activity state is saved, for instance
            // when update() fires while the screen is in the background. The exception is caught
            // and that transaction is dropped.
            try {
                transaction.commit();
            } catch (IllegalStateException e) {
            }

        } else {
            if (user == null) {
                _setupUser();
            }

            // Activity positions depend on the user type. Account settings is position 0 for both
            // types, while configuration is position 4 for charter users and 6 for others. Any
            // other position without a fragment does nothing.
            if (user.getIs_charter() == true) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, AccountSettingsActivity.class));
                        return;

                    case 4:
                        startActivity(new Intent(context, ConfigActivity.class));
                        return;
                }
            } else {
                switch (position) {
                    case 0:
                        startActivity(new Intent(context, AccountSettingsActivity.class));
                        return;

                    case 6:
                        startActivity(new Intent(context, ConfigActivity.class));
                        return;
                }
            }
        }
    }


    /*
     * Back stack entries are named after their drawer position ("view_<position>"),
     * so after popping, the position of the top entry is read and its fragment
     * is created anew.
     */
    @Override
    public void onBackPressed() {
        // With clearHistory set, a fresh MainActivity is started with CLEAR_TOP and this instance
        // finishes.
        if (clearHistory) {
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        /** Pops the backstack one by one */
        String backStateName = "";

        FragmentManager manager = getSupportFragmentManager();
        // The count is taken before popping, so the checks below use the count as it was when the
        // press began.
        Integer backStackCount = manager.getBackStackEntryCount();

        if (backStackCount > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            Integer remainingCount = manager.getBackStackEntryCount();

            // The loop ends holding the name of the last remaining entry, which is the new top.
            // Example: with view_1 and view_3 on the stack, the pop removes view_3, the name
            // becomes view_1, and it splits to position 1. With no entries left, the name stays
            // empty, splits into one part, and nothing is reloaded.
            for (int i = 0; i < remainingCount; i++) {
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(i);
                backStateName = backStackEntry.getName();
            }

            if (backStateName != null) {
                String[] tabName = backStateName.split("_");
                if (tabName.length == 2) {
                    // Passing true means showing the popped-to fragment again does not push a new
                    // entry.
                    doListItemClick(Integer.parseInt(tabName[1]), intentExtraId, true);
                }
            }
        }

        // A count of one means this press emptied the stack, so the toast warns that the next
        // press leaves.
        if (backStackCount == 1) {
            Toast.makeText(context, R.string.backpress_next_will_exit, Toast.LENGTH_SHORT).show();
        }

        // With an empty stack, the store is reset to position 1, the launcher's home screen is
        // brought up and this activity finishes.
        if (backStackCount <= 0) {
            MenuStoreManager.INSTANCE.store.setMenuCurrentPosition(1, false);
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();

            return;
        }

        // Rebinds the toolbar after each back press that still leaves entries.
        initToolbar();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // syncState sets the drawer indicator to match the drawer's open or closed state.
        mDrawerToggle.syncState();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        initToolbar();

        mDrawerToggle.syncState();
        // The toggle handles the home button first, opening or closing the drawer. action_settings
        // is consumed without doing anything.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        mDrawerToggle.syncState();
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension. getIdentifier returns 0 when it is not
        // found, and the height then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }


    /**
     * The order of the calls fixes the row positions: profile rows come first, then base rows,
     * then extra rows. Each store call receives the list so far, and its result replaces that
     * list.
     */
    public ArrayList<NavRowItem> getNavDrawerData() {
        ArrayList<NavRowItem> navDrawerItems = new ArrayList<>();

        navDrawerItems = MenuStoreManager.INSTANCE.store.addProfileMenuData(context, navDrawerItems);

        navDrawerItems = MenuStoreManager.INSTANCE.store.addBaseMenuData(context, navDrawerItems, 1);

        navDrawerItems = MenuStoreManager.INSTANCE.store.addExtraMenuData(context, navDrawerItems, 1);

        return navDrawerItems;
    }

    private void listenSyncEngineUpdates() {
    }


    /**
     * Returns at once without an active network. Otherwise it replays assignments saved as JSON
     * under tasks/finished as completion requests, and those under tasks/started as start-time
     * requests, each through a new CommandBus.
     */
    public void checkOfflineUploads() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork == null) {
            return;
        }

        File pendingUploadsFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "finished" + File.separator);

        File[] unvalidatedPendingUploads = pendingUploadsFolder.listFiles();

        // listFiles returns null for a missing or unreadable folder, so both cases skip the loop.
        if (unvalidatedPendingUploads != null && unvalidatedPendingUploads.length > 0) {
            for (File file : unvalidatedPendingUploads) {
                try {
                    Gson gson = new Gson();
                    FileReader fileReader = new FileReader(file);
                    JsonReader reader = new JsonReader(fileReader);
                    try {
                        // Any exception while reading, parsing or executing is caught per file
                        // below and logged, and that file is kept for the next resume. delete runs
                        // only after execute returns without throwing.
                        TransportAssignment assignmentFile = gson.fromJson(reader, TransportAssignment.class);

                        // load assignment request and execute
                        CommandBus bus = new CommandBus();
                        CompleteAssignmentRequest request = new CompleteAssignmentRequest(context, activity, assignmentFile, assignmentFile.getPictureUploads(), assignmentFile.getAnsweredQuestions(), null);
                        bus.execute(request);

                        // remove file
                        file.delete();
                    } finally {
                        reader.close();
                        fileReader.close();
                    }

                } catch (Exception e) {
                    Log.e("Upload error", "unable to read json from stored assignment");
                }
            }
        }


        pendingUploadsFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "tasks" + File.separator + "started" + File.separator);

        File[] unvalidatedPendingStarts = pendingUploadsFolder.listFiles();

        if (unvalidatedPendingStarts != null && unvalidatedPendingStarts.length > 0) {
            for (File file : unvalidatedPendingStarts) {
                try {
                    Gson gson = new Gson();
                    FileReader fileReader = new FileReader(file);
                    JsonReader reader = new JsonReader(new FileReader(file));
                    try {
                        TransportAssignment assignmentFile = gson.fromJson(reader, TransportAssignment.class);

                        // load assignment request and execute
                        CommandBus bus = new CommandBus();
                        // The request carries the start time stored in the file, not the current
                        // time.
                        StartTimeRequest request = new StartTimeRequest(context, activity, assignmentFile, assignmentFile.getTimeStarted(), null);
                        bus.execute(request);

                        // remove file, or every resume sends the start again
                        file.delete();
                    } finally {
                        reader.close();
                        fileReader.close();
                    }
                } catch (Exception e) {
                    Log.e("Upload error", "unable to read json from stored assignment");
                }
            }
        }
    }
}
