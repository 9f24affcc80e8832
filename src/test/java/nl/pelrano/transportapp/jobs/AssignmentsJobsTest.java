/*
 * Robolectric tests that drive the driver's assignment screens against the fake server inherited
 * from JobTestBase. Each test builds activities with Robolectric and follows the intents they
 * record through shadowOf(...).getNextStartedActivity(), opening the next screen by hand. It then
 * checks views, toasts, the local repositories reached through IoC and the server's JSON state.
 * The view helpers at the bottom find views by walking the view tree by text, hint or id, and
 * every read or change of server.state() is done inside a synchronized block on that object. Tests
 * that add or remove server rows undo that in a finally block, because the state is shared by
 * every test in the class.
 */
package nl.pelrano.transportapp.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.containers.AssignmentsMergedVvoItem;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.common.TransportAssignmentStatus;
import nl.pelrano.transportapp.dal.models.model.TransportAssignment;
import nl.pelrano.transportapp.dal.repositories.IFileRepository;
import nl.pelrano.transportapp.dal.repositories.ITransportAssignmentRepository;
import nl.pelrano.transportapp.screens.activities.AssignmentTaskDetailActivity;
import nl.pelrano.transportapp.screens.activities.AssignmentsDetail;
import nl.pelrano.transportapp.screens.activities.CameraActivity;
import nl.pelrano.transportapp.screens.activities.FinishTransportAssignmentActivity;
import nl.pelrano.transportapp.screens.activities.PhotoConfirmationActivity;
import nl.pelrano.transportapp.screens.activities.PhotoViewActivity;
import nl.pelrano.transportapp.screens.activities.VvoCommentActivity;
import nl.pelrano.transportapp.utils.C14File;
import nl.pelrano.transportapp.utils.C14Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The driver's assignments: the list, a stop, its tasks, start, photos, finish, comment
 * and the replay of what was queued offline. The server's state lives for the whole class, so
 * each test changes assignments no other test reads: 101 (finish with questions), 102 (finish
 * without), 103 (start), 104 and 105 (photos), 106 and 107 (offline), 108 (added by its test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class AssignmentsJobsTest extends JobTestBase {

    /**
     * Runs before each test: signing in first and then syncing, so the local store holds the
     * driver's assignments before any screen is built.
     */
    @Before
    public void signInAndSync() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
    }

    /**
     * Waits for any sync a test left running, so it cannot overlap the next test's sign-in or its
     * changes to the shared server state.
     */
    @After
    public void endSyncs() throws Exception {
        waitWhileSyncing();
    }

    /** A header per trip, its stops in planned order with an icon per type, a tap opens the stop. */
    @Test
    public void listShowsTheTripsWithTheirStops() throws Exception {
        MainActivity main = openAssignments();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();

        // Two trip groups, 5001 at index 0 and 5002 at index 1; the header checks below read group
        // 1.
        assertEquals(2, adapter.getGroupCount());
        View header = adapter.getGroupView(1, false, null, list);
        assertEquals("Rit 5002", text(header, R.id.tvExpandableTripHeader));
        // The header date is today in Dutch day-month-year form, so the fixture plans its trips
        // for the day the test runs.
        assertEquals(new SimpleDateFormat("d MMM yyyy", new Locale("nl", "NL")).format(new Date()),
                text(header, R.id.tvExpandableTripHeaderDate));
        assertEquals("Kenteken: BX-123-Z - Trailernummer: OW-88-KL", text(header, R.id.tvExpandableTripHeaderTruckTrailerNo));
        // Trip 5002 has four stops, each its own child row.
        assertEquals(4, adapter.getChildrenCount(1));
        View row = adapter.getChildView(1, 0, false, null, list);
        assertEquals("13:30", text(row, R.id.tvTime));
        assertEquals("Koppelen Nieuwegein", text(row, R.id.tvTitle));
        assertEquals("Koeloplegger ophalen", text(row, R.id.tvDescription));
        // showsIcon compares the row's icon pixel for pixel with the named drawable scaled to 96
        // by 96.
        assertTrue(showsIcon(row, "icon_blue_coupling"));
        assertTrue(showsIcon(adapter.getChildView(1, 1, false, null, list), "icon_blue_load"));
        assertEquals("Ontkoppelen Eindhoven", text(adapter.getChildView(1, 3, false, null, list), R.id.tvTitle));

        // Only group 1 is expanded, so flat position 3 is the second child of trip 5002, the
        // loading stop whose assignment is 105.
        list.expandGroup(1);
        list.performItemClick(null, 3, 0); // the trip 5001 header, the 5002 header, then its stops
        // Robolectric records the started intent instead of launching it; this pops that intent
        // for inspection.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AssignmentsDetail.class.getName(), next.getComponent().getClassName());
        // The stop passes its ids as a long array because one row can stand for several
        // assignments, as the merge test shows.
        assertArrayEquals(new long[] {105}, next.getLongArrayExtra("assignmentIds"));
    }

    /** Tasks at one place of a trip share a row; trips come in the order of their first stop. */
    @Test
    public void stopsAtOnePlaceShareARowAndTripsFollowPlannedTime() throws Exception {
        // A deep copy, so that changing id and time leaves the server's row for 102 untouched; the
        // copy becomes 108, planned half an hour after 102.
        JsonObject second = serverAssignment(102).deepCopy();
        second.addProperty("id", 108);
        second.addProperty("location_id", 3); // the trip alone joins it to 102: trip numbers above 127
        second.addProperty("time_planned", second.get("time_planned").getAsString().replace("10:00", "10:30"));
        // Trip 5003 is planned at 06:00, before trip 5001's 07:30 stop, so it must sort first even
        // though its number is higher.
        JsonObject early = serverAssignment(101).deepCopy();
        early.addProperty("id", 109);
        early.addProperty("external_trip_id", 5003);
        early.addProperty("location_id", 7);
        early.addProperty("company_id", 7);
        early.addProperty("time_planned", early.get("time_planned").getAsString().replace("07:30", "06:00"));
        try {
            // Locked on the state object, as every server read in this class is.
            synchronized (server.state()) {
                assignments().add(second);
                assignments().add(early);
            }
            // Pulls the two new rows into the local store before the list is built.
            sync();

            ExpandableListView list = (ExpandableListView) openAssignments().findViewById(R.id.list);
            ExpandableListAdapter adapter = list.getExpandableListAdapter();
            // getGroup returns the header text, so the group order is checked directly.
            assertEquals("Rit 5003", adapter.getGroup(0));
            assertEquals("Rit 5001", adapter.getGroup(1));
            // 102 and 108 are merged into a single child, which keeps trip 5001 at three children.
            assertEquals(3, adapter.getChildrenCount(1));
            assertArrayEquals(new long[] {102, 108}, ((AssignmentsMergedVvoItem) adapter.getChild(1, 1)).getAssignmentIds());
        } finally {
            // Removes the exact objects that were added, so later tests see the original rows even
            // when an assertion above failed.
            synchronized (server.state()) {
                assignments().remove(second);
                assignments().remove(early);
            }
        }
    }

    /** Without assignments the list says there is nothing to show, also the list shown before, on back. */
    @Test
    public void listWithoutAssignmentsShowsTheNoContentLabel() throws Exception {
        // The first list is opened and expanded now, so it can be checked again after the sync has
        // replaced it.
        MainActivity before = openAssignments();
        ((ExpandableListView) before.findViewById(R.id.list)).expandGroup(0);
        // Rows with user_id 1 are gathered first and removed in a second loop, because removing
        // from the array while iterating over it would break the iteration.
        List<JsonElement> drivers = new ArrayList<JsonElement>();
        synchronized (server.state()) {
            for (JsonElement row : assignments()) {
                if (row.getAsJsonObject().get("user_id").getAsInt() == 1) {
                    drivers.add(row);
                }
            }
            for (JsonElement row : drivers) {
                assignments().remove(row);
            }
        }
        try {
            // The sync empties the local store of the removed assignments.
            sync();
            MainActivity main = openAssignments();
            assertEquals(0, ((ExpandableListView) main.findViewById(R.id.list)).getExpandableListAdapter().getGroupCount());
            assertEquals(View.VISIBLE, main.findViewById(R.id.main_activity_assignments_tab_content_no_content_label).getVisibility());

            // The sync's end put a new list over the one shown before; back builds that one again
            before.onBackPressed();
            // Runs the work the back press posted to the main looper before the label is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, before.findViewById(R.id.main_activity_assignments_tab_content_no_content_label).getVisibility());
        } finally {
            // The rows come back at the end of the array; the lookups in this class go by id, so
            // their order does not matter.
            synchronized (server.state()) {
                for (JsonElement row : drivers) {
                    assignments().add(row);
                }
            }
        }
    }

    /** Address (maps app, or a toast offline), company, contact, phone (dialer), on to the tasks. */
    @Test
    public void stopDetailOpensMapsDialerAndTasks() throws Exception {
        // The maps app and the telephony feature are set so that the address and phone taps are
        // expected to start activities.
        installMapsApp();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

        // open() sets the component, runs the whole setup and idles the main looper.
        Activity stop = open(AssignmentsDetail.class, new Intent().putExtra("assignmentIds", new long[] {101}));
        assertEquals("Laden Rotterdam", text(stop.getWindow().getDecorView(), R.id.frameworkHeaderTitle));
        assertTrue(shows(stop, "Van Dijk Logistiek B.V."));
        assertTrue(shows(stop, "Kees van Dijk"));

        tap(stop, "Waalhaven Oostzijde 45, 3087 BM Rotterdam");
        Intent map = shadowOf(stop).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", map.getPackage());
        // The geo URI begins with the stop's coordinates.
        assertTrue(map.getDataString().startsWith("geo:51.893,4.4386"));

        // Offline, the address tap starts nothing; the null result holds because the maps intent
        // was already popped above.
        setNetwork(false);
        tap(stop, "Waalhaven Oostzijde 45, 3087 BM Rotterdam");
        assertNull(shadowOf(stop).getNextStartedActivity());
        assertEquals(app().getString(R.string.no_internet_service), ShadowToast.getTextOfLatestToast());
        // The network comes back before the dialer tap, so that tap does not depend on the offline
        // state.
        setNetwork(true);

        tap(stop, "010-4281100");
        Intent dial = shadowOf(stop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-4281100", dial.getDataString());

        // The button label comes from resources, so the test follows the app's string.
        tap(stop, app().getString(R.string.detail_show_assignment_details));
        Intent tasks = shadowOf(stop).getNextStartedActivity();
        assertEquals(AssignmentTaskDetailActivity.class.getName(), tasks.getComponent().getClassName());
        assertArrayEquals(new long[] {101}, tasks.getLongArrayExtra("assignmentIds"));
    }

    /** The freight, the meta data and the driver's actions of each task. */
    @Test
    public void taskDetailShowsFreightMetaDataAndActions() throws Exception {
        // Assignment 105 has not been started, which is why both the not-started status and the
        // start action are shown.
        Activity tasks = openTasks(105);
        for (String shown : new String[] {"Laden Tilburg", "Nog niet gestart", "24 rolcontainers koekjes", "Ordernummer",
                "ORD-20735", "REF-5002-2", "Opdracht starten", "Foto's van de lading", "Foto's van de vrachtbrief",
                "Opmerking toevoegen", "Opdracht afronden"}) {
            // The text is the assertion message, so a failure names the one that is missing.
            assertTrue(shown, shows(tasks, shown));
        }
    }

    /** Starting posts the start time; the task shows it. */
    @Test
    public void startingAnAssignmentPostsTheStartTime() throws Exception {
        // Assignment 103 is the only one a start is tried on while online, so its status change is
        // this test's alone.
        Activity tasks = openTasks(103);
        tap(tasks, "Opdracht starten");

        // The start is posted off the main thread; pumpUntil keeps pumping until the server row
        // reads started.
        assertTrue(pumpUntil(() -> "started".equals(serverAssignment(103).get("status").getAsString())));
        // time_actual begins with today's yyyy-MM-dd date.
        assertTrue(serverAssignment(103).get("time_actual").getAsString().startsWith(today()));
        // The status label is followed by the start time, so only the label and a space are
        // matched, as a prefix.
        assertTrue(shows(tasks, app().getString(R.string.task_detail_status_started) + " "));
        // The start action is no longer shown; find and showsStart skip views that are not shown.
        assertFalse(shows(tasks, "Opdracht starten"));
    }

    /** Add cell, camera, confirm; the thumbnail opens the photo, which can be deleted. */
    @Test
    public void photoTakenConfirmedShownAndDeleted() throws Exception {
        // With a camera feature, the add cell starts the camera activity.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // The controller is kept, instead of calling open(), so the screen can be paused and
        // resumed after the confirmation.
        ActivityController<AssignmentTaskDetailActivity> screen = Robolectric.buildActivity(AssignmentTaskDetailActivity.class,
                new Intent(app(), AssignmentTaskDetailActivity.class).putExtra("assignmentIds", new long[] {104})).setup();
        Activity tasks = screen.get();
        // Grid 0 holds the delivery images; its last child is the add cell.
        addCell(tasks, 0).performClick();
        Activity confirm = answerCamera(shadowOf(tasks).getNextStartedActivity());
        // The stored file name travels as an extra; it is used to check both the repository and
        // the disk.
        String name = confirm.getIntent().getStringExtra("imageFileName");

        confirm.findViewById(R.id.iv_btn_confirm).performClick();
        assertEquals(app().getString(R.string.pick_confirmed), ShadowToast.getTextOfLatestToast());
        assertTrue(confirm.isFinishing());
        // The repository lists exactly this one file for 104 under deliveryImages.
        assertEquals(List.of(name), files().getFileNames(104L, "deliveryImages"));

        // Pausing and resuming reloads the grid, so the new photo appears in it.
        screen.pause().resume(); // back from the confirmation
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is now the first child of the grid, ahead of the add cell.
        grid(tasks, 0).getChildAt(0).findViewById(R.id.gridItemImage).performClick();
        Intent view = shadowOf(tasks).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        Activity viewer = open(PhotoViewActivity.class, view);
        viewer.findViewById(R.id.iv_btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app().getString(R.string.photo_viewer_toast_after_dialog_deleted), ShadowToast.getTextOfLatestToast());
        assertTrue(files().getFileNames(104L, "deliveryImages").isEmpty());
        // The file is gone from the base path too, not only from the repository.
        assertFalse(new File(C14File.getBasePath(app()), name).exists());
    }

    /** A rejected photo is thrown away and the camera opens again for the same task. */
    @Test
    public void rejectedPhotoIsRetaken() throws Exception {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        // Grid 1 is the delivery note grid, as the imageType check below confirms.
        Activity tasks = openTasks(105);
        addCell(tasks, 1).performClick();
        Activity confirm = answerCamera(shadowOf(tasks).getNextStartedActivity());
        // The File is built before rejecting, so that its removal can be checked afterwards.
        File rejected = new File(C14File.getBasePath(app()), confirm.getIntent().getStringExtra("imageFileName"));

        confirm.findViewById(R.id.iv_btn_not_confirm).performClick();
        assertFalse(rejected.exists());
        // Rejecting starts the camera again with the same assignment id and image type.
        Intent again = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(105L, again.getLongExtra("extraId", 0));
        assertEquals("deliveryNoteImages", again.getStringExtra("imageType"));

        // The second picture is confirmed, so exactly one note image is stored.
        answerCamera(again).findViewById(R.id.iv_btn_confirm).performClick();
        assertEquals(1, files().getFileNames(105L, "deliveryNoteImages").size());
    }

    /** A finish with the question path on (loading): answers and photos go to the server; the list shows the tick. */
    @Test
    public void finishingWithQuestionsSendsAnswersAndPhotos() throws Exception {
        // A stored photo for 101, so the finish has a photo to send along.
        storePhoto(101, "deliveryImages");
        MainActivity main = openAssignments();
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.list);
        list.expandGroup(0);
        // Only group 0 is expanded, so flat position 1 is the first stop of trip 5001, assignment
        // 101.
        list.performItemClick(null, 1, 0);
        Activity stop = open(AssignmentsDetail.class, shadowOf(main).getNextStartedActivity());
        tap(stop, app().getString(R.string.detail_show_assignment_details));
        Activity tasks = open(AssignmentTaskDetailActivity.class, shadowOf(stop).getNextStartedActivity());

        // With the question path on, finishing opens the questions screen instead of completing.
        tap(tasks, "Opdracht afronden");
        Intent questions = shadowOf(tasks).getNextStartedActivity();
        assertEquals(FinishTransportAssignmentActivity.class.getName(), questions.getComponent().getClassName());
        // The controller is kept so the lifecycle can be driven through a pause and a restart.
        ActivityController<FinishTransportAssignmentActivity> controller =
                Robolectric.buildActivity(FinishTransportAssignmentActivity.class, questions).setup();
        Activity finish = controller.get();
        // The answer fields are found by their hint, which is the question text.
        input(finish.getWindow().getDecorView(), "Opmerkingen over de lading?").setText("Alles heel");
        input(finish.getWindow().getDecorView(), "Hoeveel pallets zijn er geladen?").setText("18");
        ((Switch) find(finish.getWindow().getDecorView(), "Is de lading goed gezekerd?")).setChecked(true);
        // The driver briefly leaves the screen (screen lock) and comes back to the answers
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        tap(finish, "Versturen");

        // Sending is asynchronous; the test waits until the server shows the assignment completed.
        assertTrue(pumpUntil(() -> "completed".equals(serverAssignment(101).get("status").getAsString())));
        // The answers in question order: the remark, the pallet count, then the switch as true.
        assertEquals("Alles heel,18,true", serverAnswers(101));
        assertTrue(serverUploaded("questionpath/answers/101"));

        // A new sync brings the completed status into the local store, so the list draws the green
        // finish icon.
        sync();
        list = (ExpandableListView) openAssignments().findViewById(R.id.list);
        assertTrue(showsIcon(list.getExpandableListAdapter().getChildView(0, 0, false, null, list),
                "assignments_vvo_finish_green_48dp"));
    }

    /** The questions screen restored after the process was killed (its statics are gone) shows its questions. */
    @Test
    public void questionsComeBackAfterTheProcessWasKilled() throws Exception {
        // This screen takes a single assignmentId as a long, not the array the other screens use.
        Intent intent = new Intent(app(), FinishTransportAssignmentActivity.class).putExtra("assignmentId", 101L);
        Bundle state = new Bundle();
        // The state the activity saves is captured in the bundle, as it would be before the
        // process is killed.
        Robolectric.buildActivity(FinishTransportAssignmentActivity.class, intent).setup().saveInstanceState(state);
        // Clearing the statics makes the screen rebuild them from the intent and the saved state.
        FinishTransportAssignmentActivity.repo = null;
        FinishTransportAssignmentActivity.questions = null;

        // setup(state) hands the bundle to the new activity's creation, as a restore after process
        // death does.
        Activity restored = Robolectric.buildActivity(FinishTransportAssignmentActivity.class, intent).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(input(restored.getWindow().getDecorView(), "Opmerkingen over de lading?"));
    }

    /** A finish with the question path off (unloading): completed at once, with its photos. */
    @Test
    public void finishingWithoutQuestionsCompletesAtOnce() throws Exception {
        // A note photo for 102, so the finish has a photo to upload.
        storePhoto(102, "deliveryNoteImages");
        Activity tasks = openTasks(102);
        tap(tasks, "Opdracht afronden");

        // With no questions, the toast appears as soon as the finish is tapped.
        assertEquals(app().getString(R.string.vvo_toast_after_dialog_finished), ShadowToast.getTextOfLatestToast());
        assertTrue(shows(tasks, "Afgerond"));
        assertFalse(shows(tasks, "Opdracht afronden"));
        assertTrue(pumpUntil(() -> "completed".equals(serverAssignment(102).get("status").getAsString())));
        // No answers are stored, so serverAnswers joins nothing into an empty string.
        assertEquals("", serverAnswers(102));
        assertTrue(serverUploaded("questionpath/answers/102"));
        Intent back = shadowOf(tasks).getNextStartedActivity(); // no questions: straight back to the list
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // loadMainFragment is 2, the same value openAssignments passes.
        assertEquals(2, back.getIntExtra("loadMainFragment", 0));
    }

    /** The comment screen for the task saves and returns. */
    @Test
    public void commentIsSaved() throws Exception {
        Activity tasks = openTasks(105);
        tap(tasks, "Opmerking toevoegen");
        Activity comment = open(VvoCommentActivity.class, shadowOf(tasks).getNextStartedActivity());
        // The header and the field share the word "Opmerking"; input() only matches EditText
        // hints, so it reaches the field and not the header.
        assertEquals("Opmerking", text(comment.getWindow().getDecorView(), R.id.frameworkHeaderTitle));
        assertTrue(shows(comment, "Laden Tilburg"));
        input(comment.getWindow().getDecorView(), "Opmerking").setText("Dock 4 was bezet");

        // Saving shows a toast and finishes the screen.
        tap(comment, "Opslaan");
        assertEquals(app().getString(R.string.vvo_comment_finished), ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
    }

    /**
     * Without a network a start and a finish are queued as JSON files; the next
     * resume of the main screen with a network sends them.
     */
    @Test
    public void offlineStartAndFinishAreQueuedAndSentOnResume() throws Exception {
        // Queued actions are JSON files under tasks/started and tasks/finished, named by
        // assignment id.
        File queue = new File(Environment.getExternalStorageDirectory(), "tasks");
        setNetwork(false);
        // The URL is saved so the finally block can restore it.
        String url = System.getProperty("transportapp.url");
        System.setProperty("transportapp.url", "http://localhost:" + closedPort()); // the server is out of reach
        try {
            // Both taps happen while the network is off and the server is unreachable.
            tap(openTasks(107), "Opdracht starten");
            tap(openTasks(106), "Opdracht afronden");
            assertTrue(new File(queue, "started/107.json").exists());
            assertTrue(new File(queue, "finished/106.json").exists());
            // The local store already marks 106 completed although the server has not been told.
            assertEquals(TransportAssignmentStatus.COMPLETED, assignments(106).getAssignmentStatus());
        } finally {
            System.setProperty("transportapp.url", url);
        }
        // Checked after the URL is restored: both rows are still open, so nothing reached the
        // server.
        assertEquals("open", serverAssignment(106).get("status").getAsString());
        assertEquals("open", serverAssignment(107).get("status").getAsString());

        setNetwork(true);
        // Resuming the main screen with a network replays the queue.
        openAssignments();
        assertTrue(pumpUntil(() -> "completed".equals(serverAssignment(106).get("status").getAsString())
                && "started".equals(serverAssignment(107).get("status").getAsString())));
        // Once sent, the queued files are deleted.
        assertFalse(new File(queue, "finished/106.json").exists());
        assertFalse(new File(queue, "started/107.json").exists());
    }

    /** A finish the server misses while the network is up is queued too, and sent on the next resume. */
    @Test
    public void finishThatFailsWithANetworkIsQueuedAndSentOnResume() throws Exception {
        // Copied from 106 and forced back to open, because the offline test may already have
        // completed 106.
        JsonObject added = serverAssignment(106).deepCopy();
        added.addProperty("id", 108);
        added.addProperty("status", "open");
        synchronized (server.state()) {
            assignments().add(added);
        }
        // The URL is saved so that both exits can restore it.
        String url = System.getProperty("transportapp.url");
        try {
            // Synced while the server is reachable, so 108 is in the local store before its screen
            // opens.
            sync();
            System.setProperty("transportapp.url", "http://localhost:" + closedPort()); // the server is out of reach
            tap(openTasks(108), "Opdracht afronden");
            // The network is still reported as up, so only the failed request can queue the
            // finish; the attempt is asynchronous, hence the wait.
            assertTrue(pumpUntil(() -> new File(Environment.getExternalStorageDirectory(), "tasks/finished/108.json").exists()));
            // Restored before reopening the list, so the replay can reach the server.
            System.setProperty("transportapp.url", url);

            openAssignments();
            assertTrue(pumpUntil(() -> "completed".equals(serverAssignment(108).get("status").getAsString())));
        } finally {
            // Restored again in case an assertion failed before the line above ran.
            System.setProperty("transportapp.url", url);
            synchronized (server.state()) {
                assignments().remove(added);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static MainActivity openAssignments() throws Exception {
        // Extra loadMainFragment 2 opens the main screen on its assignments tab.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("loadMainFragment", 2);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list view can appear after asynchronous work, so this pumps until it exists.
        assertTrue(pumpUntil(() -> main.findViewById(R.id.list) != null));
        return main;
    }

    private static Activity openTasks(long id) throws Exception {
        return open(AssignmentTaskDetailActivity.class, new Intent().putExtra("assignmentIds", new long[] {id}));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The component is always set, because intents from new Intent() carry none; idling then
        // runs the work posted during setup.
        T activity = Robolectric.buildActivity(type, intent.setComponent(new ComponentName(app(), type))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Answers the camera request of the CameraActivity the intent starts with a picture. */
    private static Activity answerCamera(Intent cameraIntent) {
        // Checks the camera intent, opens it and pops the capture-for-result request that camera
        // started.
        assertEquals(CameraActivity.class.getName(), cameraIntent.getComponent().getClassName());
        Activity camera = open(CameraActivity.class, cameraIntent);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 64 by 48 bitmap returned as the "data" extra with RESULT_OK, the shape of a capture
        // answer.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // After the result the camera starts the confirmation screen, which is opened and
        // returned.
        Intent confirm = shadowOf(camera).getNextStartedActivity();
        assertEquals(PhotoConfirmationActivity.class.getName(), confirm.getComponent().getClassName());
        return open(PhotoConfirmationActivity.class, confirm);
    }

    /** A photo as PhotoConfirmationActivity stores it. */
    private static void storePhoto(long assignmentId, String type) throws Exception {
        // The name is photo-<id>.jpg, for example photo-101.jpg, written to the base path as a
        // JPEG at quality 90.
        String name = "photo-" + assignmentId + ".jpg";
        FileOutputStream out = new FileOutputStream(new File(C14File.getBasePath(app()), name));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The file is registered under the assignment and image type only after the stream is
        // closed.
        files().add(assignmentId, type, name);
    }

    private static GridView grid(Activity tasks, int which) {
        // Every view with the gvGrid id is gathered in tree order; which picks by index and throws
        // if there are fewer grids.
        List<View> grids = new ArrayList<View>();
        collect(tasks.getWindow().getDecorView(), R.id.gvGrid, grids);
        return (GridView) grids.get(which);
    }

    private static View addCell(Activity tasks, int which) {
        GridView grid = grid(tasks, which);
        // The last child is taken because the add cell follows any photos already in the grid.
        return grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.gridItemImage);
    }

    /**
     * Depth-first, parent before children, so found keeps the order of the views on screen.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The view showing exactly this text (or hint), or null. */
    private static TextView find(View view, String text) {
        // An exact text match on a shown TextView; the first one found depth-first wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(Activity activity, String text) {
        // True when some shown TextView's text starts with the given text; an exact match is also
        // a prefix.
        return find(activity.getWindow().getDecorView(), text) != null || showsStart(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsStart(View view, String text) {
        // Prefix match, for labels with a value after them, such as the start status followed by
        // its time.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsStart(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text field with this hint, or null. */
    private static EditText input(View view, String hint) {
        // String.valueOf turns a null hint into "null" instead of throwing; unlike find, hidden
        // fields also match.
        if (view instanceof EditText && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = input(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text's view, or the nearest one around it that listens for taps. */
    private static void tap(Activity activity, String text) {
        // The text must be shown and some ancestor must listen for taps, otherwise this throws.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs the work the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        // The view with the id must be a TextView, otherwise the cast throws.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static boolean showsIcon(View row, String drawable) {
        // The row's icon must be a BitmapDrawable; sameAs compares the two bitmaps' size and
        // pixels.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivIcon)).getDrawable()).getBitmap();
        Bitmap expected = ((BitmapDrawable) C14Image.resizeDrawable(app().getResources(), drawable, 96, 96)).getBitmap();
        return shown.sameAs(expected);
    }


    private static IFileRepository files() {
        // The repository is looked up in the IoC container by the interface's name.
        return (IFileRepository) IoC.INSTANCE.getImplementerFor(IFileRepository.class.getName());
    }

    private static TransportAssignment assignments(long id) {
        // Reads the local store's copy of the assignment, not the server's.
        return ((ITransportAssignmentRepository) IoC.INSTANCE.getImplementerFor(ITransportAssignmentRepository.class.getName())).find(id);
    }

    private static String today() {
        // Today's date as yyyy-MM-dd, the prefix that time_actual is checked against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static JsonArray assignments() {
        // The server's shared array; the code here that changes it or loops over it holds the
        // state lock.
        return server.state().getAsJsonArray("transport_assignment");
    }

    private static JsonObject serverAssignment(long id) {
        // A linear scan by id; it returns null when the id is missing, and callers that read a
        // field then throw.
        synchronized (server.state()) {
            for (JsonElement row : assignments()) {
                if (row.getAsJsonObject().get("id").getAsLong() == id) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /** The answers the server holds for the assignment, in order, joined by commas. */
    private static String serverAnswers(long id) {
        // Ids are compared as strings, so numeric and string ids both match; for 101 the answers
        // join into "Alles heel,18,true".
        StringBuilder answers = new StringBuilder();
        synchronized (server.state()) {
            for (JsonElement row : server.state().getAsJsonArray("answers")) {
                if (row.getAsJsonObject().get("transport_assignment_id").getAsString().equals(String.valueOf(id))) {
                    answers.append(answers.length() > 0 ? "," : "").append(row.getAsJsonObject().get("answer").getAsString());
                }
            }
        }
        return answers.toString();
    }

    /**
     * True only for an exact path match among the server's recorded uploads.
     */
    private static boolean serverUploaded(String path) {
        synchronized (server.state()) {
            for (JsonElement row : server.state().getAsJsonArray("uploads")) {
                if (row.getAsJsonObject().get("path").getAsString().equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
