/*
 * Drives the app's toolbox screens under Robolectric as a signed-in driver and checks both the
 * screens and the stub server's stored rows. Each test builds activities directly, taps views
 * found by their visible text, and follows started intents with next(), which also asserts the
 * target class. Server effects are read through serverRow, which scans a named JSON list of the
 * stub server's state under a lock on that state. Asynchronous sends are awaited through pumpUntil
 * with a condition, and the assertion fails if it returns false. Day-off tests locate calendar
 * cells by midnight DateTime values built by day().
 */
package nl.pelrano.transportapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.DayOff;
import nl.pelrano.transportapp.dal.repositories.IDayOffRepository;
import nl.pelrano.transportapp.screens.activities.CameraActivity;
import nl.pelrano.transportapp.screens.activities.CommandCenterActivity;
import nl.pelrano.transportapp.screens.activities.DayOffActivity;
import nl.pelrano.transportapp.screens.activities.DayOffConfirmationActivity;
import nl.pelrano.transportapp.screens.activities.DocumentBrowserActivity;
import nl.pelrano.transportapp.screens.activities.PhotoConfirmationActivity;
import nl.pelrano.transportapp.screens.activities.ReportActivity;
import nl.pelrano.transportapp.screens.viewmodels.VehicleReportType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The toolbox and what it opens: damage and maintenance reports, documents, days off and the
 * command centre, for the seeded driver against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolboxJobsTest extends JobTestBase {

    @Before
    public void signInDriver() throws Exception {
        // Runs before every test, so each test starts with the driver already signed in.
        signIn(DRIVER, DRIVER_PASSWORD);
    }

    @After
    public void endSyncs() throws Exception {
        // Runs after every test, including failed ones, so sync work a test started does not carry
        // into the next test.
        waitWhileSyncing();
    }

    @Test
    public void toolboxListsItsToolsAndOpensThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.drawer);
        drawer.performItemClick(null, 3, 3); // section 3, Toolbox
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the intents queued so far, so the next() calls below see only activities started
        // by the toolbox taps.
        shadowOf(main).clearNextStartedActivities();

        // The toolbox is the fragment the drawer click placed in main_content; each tap then
        // checks exactly one started intent, in the order tapped.
        View toolbox = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        tap(toolbox, "Schade melden");
        // Both report rows open the same ReportActivity and differ only in the serialized
        // reportType extra.
        assertEquals(VehicleReportType.DAMAGE, next(main, ReportActivity.class).getSerializableExtra("reportType"));
        tap(toolbox, "Onderhoud melden");
        assertEquals(VehicleReportType.MAINTENANCE, next(main, ReportActivity.class).getSerializableExtra("reportType"));
        tap(toolbox, "Commando centrum");
        next(main, CommandCenterActivity.class);
        tap(toolbox, "Documenten");
        next(main, DocumentBrowserActivity.class);
        tap(toolbox, "Vrij vragen");
        next(main, DayOffActivity.class);
    }

    @Test
    public void damageReportWithPhotoKeepsItsDraftAndReachesTheServer() throws Exception {
        // Reports a camera on the shadow package manager before the report screen is built.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ActivityController<ReportActivity> controller = reportScreen(VehicleReportType.DAMAGE);
        ReportActivity report = controller.get();
        fillReport(report, "BX-123-Z", "Deuk in de laadklep");

        // The add cell saves the draft, then the camera app answers and the photo is confirmed
        report.findViewById(R.id.gvGrid).findViewById(R.id.gridItemImage).performClick();
        // The report is paused and stopped as if the camera app covered it, so the draft saved by
        // the add cell must survive this.
        controller.pause().stop();
        // The report's add cell starts CameraActivity, and its intent is reused to build that
        // screen.
        Intent cameraIntent = next(report, CameraActivity.class);
        Activity camera = Robolectric.buildActivity(CameraActivity.class, cameraIntent).setup().get();
        // Answers the activity CameraActivity started with RESULT_OK and an 8 by 8 bitmap under
        // "data", the extra a camera app's thumbnail result uses.
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Activity confirm = Robolectric.buildActivity(PhotoConfirmationActivity.class,
                next(camera, PhotoConfirmationActivity.class)).setup().get();
        // Confirming the photo happens before the report resumes, so the resumed form must pick up
        // both the draft and the new photo.
        confirm.findViewById(R.id.iv_btn_confirm).performClick();
        // restart().resume() reuses the same ReportActivity instance, so the inputs are read again
        // through input(), which rescans the list each call.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The rebuilt form shows the draft again
        assertEquals("BX-123-Z", input(report, 0).getText().toString());
        assertEquals("Deuk in de laadklep", input(report, 1).getText().toString());

        // Sending the report should show the sent toast, start MainActivity, and queue both the
        // report and its photo upload.
        report.findViewById(R.id.frameworkFooterActionTitle).performClick();
        assertEquals(app().getString(R.string.vvo_comment_send), ShadowToast.getTextOfLatestToast());
        // The -1 default makes a missing loadMainFragment extra fail the check instead of passing.
        assertEquals(3, next(report, MainActivity.class).getIntExtra("loadMainFragment", -1));
        // The report row and the upload row may arrive separately, so the condition waits for both
        // before the fields are checked.
        assertTrue(pumpUntil(() -> serverRow("reports", "type", "damage") != null
                && serverRow("uploads", "path", "reports/damage") != null));
        JsonObject stored = serverRow("reports", "type", "damage");
        assertEquals("BX-123-Z", stored.get("vehicle_identification").getAsString());
        assertEquals("Deuk in de laadklep", stored.get("description").getAsString());
        // The single photo is uploaded under the field name images[0], its zero-based index in the
        // report.
        assertEquals("images[0]", serverRow("uploads", "path", "reports/damage").get("name").getAsString());

        // The draft went with the sent report: the next report starts empty
        ReportActivity next = reportScreen(VehicleReportType.DAMAGE).get();
        // Lets queued main-looper work finish before the fields are read, so an emptied draft can
        // be told apart from one not yet loaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", input(next, 0).getText().toString());
        assertEquals("", input(next, 1).getText().toString());
    }

    @Test
    public void reportKeepsWhatWasTypedWhenLeftBriefly() throws Exception {
        ActivityController<ReportActivity> controller = reportScreen(VehicleReportType.DAMAGE);
        ReportActivity report = controller.get();
        fillReport(report, "BX-123-Z", "Deuk in de laadklep");
        // Same instance round trip through stop and restart: the typed text must still be there
        // afterwards.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("BX-123-Z", input(report, 0).getText().toString());
        assertEquals("Deuk in de laadklep", input(report, 1).getText().toString());

        // The process is killed in the background; the screen comes back from its saved state
        Bundle state = new Bundle();
        // saveInstanceState fills the bundle after stop, as the system does before killing a
        // background process.
        controller.pause().stop().saveInstanceState(state);
        // A new ReportActivity with the old intent and the saved bundle stands in for the process
        // being recreated.
        ReportActivity restored = Robolectric.buildActivity(ReportActivity.class, report.getIntent()).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BX-123-Z", input(restored, 0).getText().toString());
    }

    @Test
    public void maintenanceReportReachesTheServer() throws Exception {
        // The maintenance type follows the same fill and send path as damage, and is stored with
        // type maintenance.
        ReportActivity report = reportScreen(VehicleReportType.MAINTENANCE).get();
        fillReport(report, "BX-456-Y", "Remmen piepen");
        report.findViewById(R.id.frameworkFooterActionTitle).performClick();

        assertTrue(pumpUntil(() -> serverRow("reports", "type", "maintenance") != null));
        JsonObject stored = serverRow("reports", "type", "maintenance");
        assertEquals("BX-456-Y", stored.get("vehicle_identification").getAsString());
        assertEquals("Remmen piepen", stored.get("description").getAsString());
    }

    @Test
    public void reportTheServerMissesSaysSoAndKeepsItsDraft() throws Exception {
        ActivityController<ReportActivity> controller = reportScreen(VehicleReportType.MAINTENANCE);
        fillReport(controller.get(), "BX-456-Y", "Olielampje brandt");
        String url = System.getProperty("transportapp.url");
        // Saves the configured URL first so the finally block can put it back even if the
        // assertion fails.
        System.setProperty("transportapp.url", "http://localhost:" + closedPort()); // the server is out of reach
        try {
            controller.get().findViewById(R.id.frameworkFooterActionTitle).performClick();
            // The failed send is only seen as the general error toast, so the wait compares the
            // latest toast against that string.
            assertTrue(pumpUntil(() -> app().getString(R.string.dialog_message_general_error)
                    .equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("transportapp.url", url);
        }
        // A fresh screen of the same type must load the draft the failed send left behind.
        ReportActivity again = reportScreen(VehicleReportType.MAINTENANCE).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("BX-456-Y", input(again, 0).getText().toString());
        assertEquals("Olielampje brandt", input(again, 1).getText().toString());
    }

    @Test
    public void reportWithAnEmptyFieldIsRefused() throws Exception {
        ReportActivity report = reportScreen(VehicleReportType.DAMAGE).get();
        fillReport(report, "BX-789-X", "");
        // With the description empty, send must stop at validation: it shows a toast, starts no
        // activity and stores no row.
        report.findViewById(R.id.frameworkFooterActionTitle).performClick();

        assertEquals(app().getString(R.string.general_data_not_all_fields_filled), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
        // Runs pending looper work first, so a send queued despite the toast would have had its
        // chance to reach the server before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(serverRow("reports", "vehicle_identification", "BX-789-X"));
    }

    @Test
    public void documentsOpenFoldersAndADocumentInTheBrowser() throws Exception {
        Activity top = Robolectric.buildActivity(DocumentBrowserActivity.class).setup().get();
        // The top level lists the folders, checked here by the visible folder names.
        assertNotNull(find(top.getWindow().getDecorView(), "Archief"));
        tap(top.getWindow().getDecorView(), "Handboeken");
        // Opening a folder starts another DocumentBrowserActivity whose header shows the folder
        // name.
        Activity folder = Robolectric.buildActivity(DocumentBrowserActivity.class,
                next(top, DocumentBrowserActivity.class)).setup().get();
        assertEquals("Handboeken", ((TextView) folder.findViewById(R.id.frameworkHeaderTitle)).getText().toString());
        assertNotNull(find(folder.getWindow().getDecorView(), "Formulieren"));

        tap(folder.getWindow().getDecorView(), "veiligheid.txt");
        // A document is not opened in the app: an ACTION_VIEW intent is started with the
        // document's path appended to the configured server URL.
        Intent browser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Config.getUrl() + "/handboeken/veiligheid.txt", browser.getDataString());
    }

    @Test
    public void dayOffWithTimesIsAskedForAndStoredAsPending() throws Exception {
        // Loads the driver's existing days, which the calendar must show as disabled at today plus
        // 7 and today plus 15.
        sync(); // the driver's pending and accepted days
        DayOffActivity calendar = Robolectric.buildActivity(DayOffActivity.class).setup().get();
        CaldroidFragment caldroid = caldroid(calendar);
        assertTrue(disabled(caldroid, 7)); // pending
        assertTrue(disabled(caldroid, 15)); // accepted

        // Today plus 5 is the chosen day; the next test shows that today plus 4 cannot be chosen.
        tapDay(calendar, 5);
        calendar.findViewById(R.id.frameworkFooterActionTitle).performClick();
        Activity confirmation = Robolectric.buildActivity(DayOffConfirmationActivity.class,
                next(calendar, DayOffConfirmationActivity.class)).setup().get();
        confirmation.findViewById(R.id.li_time_from_holder).performClick();
        // From 09:30 and to 13:00 make this a part-day request, stored with whole_days 0 below.
        pickTime(9, 30);
        confirmation.findViewById(R.id.li_time_to_holder).performClick();
        pickTime(13, 0);
        ((EditText) confirmation.findViewById(R.id.et_reason)).setText("Keuring auto");
        confirmation.findViewById(R.id.frameworkFooterActionTitle).performClick();

        // Success is seen as the confirmation screen starting another activity; the server row is
        // read only after that.
        assertTrue(pumpUntil(() -> shadowOf(confirmation).getNextStartedActivity() != null));
        String day = day(5).format("YYYY-MM-DD");
        JsonObject stored = serverRow("day_off", "reason", "Keuring auto");
        // For example, with today plus 5 as 2024-03-15 in "YYYY-MM-DD" form, begin is "2024-03-15
        // 09:30:00" and end "2024-03-15 13:00:00".
        assertEquals(day + " 09:30:00", stored.get("datetime_begin").getAsString());
        assertEquals(day + " 13:00:00", stored.get("datetime_end").getAsString());
        assertEquals(0, stored.get("whole_days").getAsInt());
        // Reads the local repository for user 1, the user_id the server rows in this file carry,
        // and takes the last pending entry, relying on the new request coming after those loaded
        // by sync.
        List<DayOff> pending = ((IDayOffRepository) IoC.INSTANCE.getImplementerFor(IDayOffRepository.class.getName()))
                .getForUserByStatus(1L, "Pending");
        assertEquals("Keuring auto", pending.get(pending.size() - 1).getReason());
    }

    @Test
    public void dayOffRefusedByTheServerShowsItsReason() throws Exception {
        sync();
        DayOffActivity calendar = Robolectric.buildActivity(DayOffActivity.class).setup().get();
        // Meanwhile today+9 is asked for from elsewhere: the calendar does not know it
        String asked = day(9).format("YYYY-MM-DD");
        JsonObject other = new JsonObject();
        // A whole-day row from 00:00:00 to 23:55:00 with whole_days 1, added to the server but not
        // to the calendar, which was loaded before it existed.
        other.addProperty("id", 99);
        other.addProperty("user_id", 1);
        other.addProperty("status", "Pending");
        other.addProperty("datetime_begin", asked + " 00:00:00");
        other.addProperty("datetime_end", asked + " 23:55:00");
        other.addProperty("reason", "Elders aangevraagd");
        other.addProperty("date_begin", asked);
        other.addProperty("date_end", asked);
        other.addProperty("whole_days", 1);
        // Locks the state object as serverRow does, so this add and the reads in serverRow do not
        // interleave.
        synchronized (server.state()) {
            server.state().getAsJsonArray("day_off").add(other);
        }
        // The range of today plus 8 and today plus 9 overlaps the row just added, so the server
        // refuses it.
        tapDay(calendar, 8);
        tapDay(calendar, 9);
        calendar.findViewById(R.id.frameworkFooterActionTitle).performClick();
        Activity confirmation = Robolectric.buildActivity(DayOffConfirmationActivity.class,
                next(calendar, DayOffConfirmationActivity.class)).setup().get();
        confirmation.findViewById(R.id.frameworkFooterActionTitle).performClick();

        // The toast joins the screen's error prefix and the server's refusal text with ": ".
        String refusal = app().getString(R.string.message_day_off_error) + ": Voor deze dag is al vrij aangevraagd";
        assertTrue(pumpUntil(() -> refusal.equals(ShadowToast.getTextOfLatestToast())));
        // A refused request keeps the confirmation screen open and starts nothing.
        assertNull(shadowOf(confirmation).getNextStartedActivity());

        // Without a connection the screen learns it too
        String url = System.getProperty("transportapp.url");
        System.setProperty("transportapp.url", "http://localhost:" + closedPort());
        try {
            // A second send on the same screen, now to a closed port, shows the same prefix joined
            // with the general error text.
            confirmation.findViewById(R.id.frameworkFooterActionTitle).performClick();
            String failed = app().getString(R.string.message_day_off_error) + ": "
                    + app().getString(R.string.dialog_message_general_error);
            assertTrue(pumpUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("transportapp.url", url);
        }
    }

    @Test
    public void daysInsideTheLeadTimeCannotBeChosen() throws Exception {
        DayOffActivity calendar = Robolectric.buildActivity(DayOffActivity.class).setup().get();
        // Today plus 4 does not count as chosen, so the footer action starts nothing.
        tapDay(calendar, 4);
        calendar.findViewById(R.id.frameworkFooterActionTitle).performClick();
        assertNull(shadowOf(calendar).getNextStartedActivity());
        // The footer bar stays fully transparent when no valid day is chosen; the delta of 0
        // requires alpha exactly 0.
        assertEquals(0f, calendar.findViewById(R.id.framework_footerbar).getAlpha(), 0f);
    }

    @Test
    public void commandIsConfirmedAndSent() throws Exception {
        Activity centre = Robolectric.buildActivity(CommandCenterActivity.class).setup().get();
        tap(centre.getWindow().getDecorView(), "Tanken");
        // Tapping a command asks first; only the positive button of that dialog sends it.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(pumpUntil(() -> serverRow("commands_sent", "title", "Tanken") != null));
        // getAsString accepts user_id stored either as a number or as a string.
        assertEquals("1", serverRow("commands_sent", "title", "Tanken").get("user_id").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    /** ReportActivity as the Toolbox row of that report type starts it. */
    private static ActivityController<ReportActivity> reportScreen(VehicleReportType type) {
        // setup() runs create, start and resume, and the controller is returned so tests can drive
        // the later lifecycle steps themselves.
        return Robolectric.buildActivity(ReportActivity.class,
                new Intent(app(), ReportActivity.class).putExtra("reportType", type)).setup();
    }

    /** Types into the report's plate and description rows. */
    private static void fillReport(Activity report, String plate, String description) {
        // Index 0 is the plate and index 1 the description, by the order in which collect meets
        // the inputs.
        input(report, 0).setText(plate);
        input(report, 1).setText(description);
    }

    /** The n-th text input of the report's list. */
    private static EditText input(Activity report, int n) {
        List<View> inputs = new ArrayList<>();
        // Scans the list afresh on every call, so rebuilt or recycled rows are found in their
        // current views.
        collect(report.findViewById(R.id.list_detail_general_data_entry), EditText.class, inputs);
        return (EditText) inputs.get(n);
    }

    /**
     * Depth-first and pre-order: a view is added before its children, so results follow layout
     * order, and a ViewGroup that matches the type is added and still searched.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The text view showing exactly this text, or null. */
    private static TextView find(View root, String text) {
        List<View> texts = new ArrayList<>();
        // Every TextView subclass counts, buttons and edit texts included, and the first exact
        // match in depth-first order wins.
        collect(root, TextView.class, texts);
        for (View view : texts) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Clicks the nearest view with a click listener that holds the text. */
    private static void tap(View root, String text) {
        // If the text is absent, find returns null and the loop throws, which fails the test at
        // the tap.
        View view = find(root, text);
        // Climbs from the text to the first ancestor with a click listener, which for list rows is
        // the row or cell that handles the tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The next activity the given one started, which must be of the given class. */
    private static Intent next(Activity activity, Class<?> expected) {
        // Consumes one queued intent per call; if nothing was started, the null intent makes the
        // class check throw and the test fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A row of the stub server's live state list whose field has the value, or null. */
    private static JsonObject serverRow(String list, String field, String value) {
        synchronized (server.state()) {
            // Reads the server's live list under its lock; the returned row is the live object,
            // not a copy.
            for (JsonElement element : server.state().getAsJsonArray(list)) {
                JsonObject row = element.getAsJsonObject();
                // has() and isJsonNull() are checked first because getAsString throws on JsonNull,
                // and a missing or null field then simply does not match.
                if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                    return row;
                }
            }
        }
        return null;
    }

    private static DateTime day(int daysFromToday) {
        // Uses the default time zone, the one the calendar is shown in.
        DateTime day = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
        // date4j equality compares every unit, so a date-only value with unset time units would
        // not match Caldroid's entries, which hold zeros.
        return new DateTime(day.getYear(), day.getMonth(), day.getDay(), 0, 0, 0, 0); // as Caldroid keeps them
    }

    private static CaldroidFragment caldroid(DayOffActivity calendar) {
        return (CaldroidFragment) calendar.getSupportFragmentManager().findFragmentById(R.id.calendar1);
    }

    private static boolean disabled(CaldroidFragment caldroid, int daysFromToday) {
        // Caldroid keeps its settings in an untyped map, so the disabled dates list needs this
        // unchecked cast.
        @SuppressWarnings("unchecked")
        List<DateTime> dates = (List<DateTime>) caldroid.getCaldroidData().get(CaldroidFragment.DISABLE_DATES);
        // contains relies on the equality that day() sets up, so for example today plus 7 matches
        // only if stored at midnight.
        return dates.contains(day(daysFromToday));
    }

    /** Taps the day's cell on the calendar page that shows it (this month, or the next). */
    private static void tapDay(DayOffActivity calendar, int daysFromToday) {
        CaldroidFragment caldroid = caldroid(calendar);
        // Tries at most two pages: the current month, then one nextMonth step, so a day near the
        // month's end, such as today plus 9 on the 28th, is still found.
        for (int month = 0; month < 2; month++) {
            // The current virtual position picks the page fragment now on screen from Caldroid's
            // pages.
            DateGridFragment page = caldroid.getFragments().get(caldroid.getCurrentVirtualPosition());
            GridView grid = page.getGridView();
            // indexOf gives the cell position within that page's grid, or -1 if the page does not
            // show the day.
            int position = page.getGridAdapter().getDatetimeList().indexOf(day(daysFromToday));
            if (position >= 0) {
                // Builds the cell view from the adapter so the grid's item-click listener gets a
                // real view along with the position.
                grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            caldroid.nextMonth();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached only if neither page shows the day.
        throw new AssertionError("day not on the calendar: " + day(daysFromToday));
    }

    /** Sets the open time picker and confirms it. */
    private static void pickTime(int hour, int minute) {
        // Takes the dialog most recently shown, so each holder click must open its picker just
        // before this call.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker, and the positive button passes that time to the dialog's
        // time-set listener.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
