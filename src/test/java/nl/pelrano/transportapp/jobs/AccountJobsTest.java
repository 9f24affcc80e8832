/*
 * Drives the app's own screens in Robolectric against the stub server of JobTestBase. Each test
 * signs in through the real sign-in screen, then follows a flow by taking the next started intent
 * from the shadow activity and building that screen by hand. The server's JSON state is shared by
 * every test of the class, so a test that changes it holds the state's monitor while doing so and
 * puts the old value back in a finally block. After each tap the main looper is idled, or pumped
 * until a condition holds, so callbacks of background requests land before the checks. The helpers
 * at the end tap drawer rows, tabs and texts, collect the texts a view shows, and read users and
 * usage entries from the server state.
 */
package nl.pelrano.transportapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.global.CommandBus;
import nl.pelrano.transportapp.businesslayer.usecases.account.SigninAccountRequest;
import nl.pelrano.transportapp.businesslayer.usecases.account.SigninAccountResponse;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.memory.MenuStore;
import nl.pelrano.transportapp.dal.memory.MenuStoreManager;
import nl.pelrano.transportapp.dal.repositories.IPersonalDashboardRepository;
import nl.pelrano.transportapp.screens.activities.AccountSettingsActivity;
import nl.pelrano.transportapp.screens.activities.ConfigActivity;
import nl.pelrano.transportapp.screens.activities.ForgotPasswordActivity;
import nl.pelrano.transportapp.screens.activities.GeneralTextActivity;
import nl.pelrano.transportapp.screens.activities.HandbookActivity;
import nl.pelrano.transportapp.screens.activities.LoginActivity;
import nl.pelrano.transportapp.screens.activities.SystemInfoActivity;
import nl.pelrano.transportapp.screens.views.Assignments;
import nl.pelrano.transportapp.screens.views.Dashboard;
import nl.pelrano.transportapp.screens.views.Inbox;
import nl.pelrano.transportapp.screens.views.PersonalDashboard;
import nl.pelrano.transportapp.screens.views.Toolbox;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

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
 * The app's start, account, navigation, settings screens and the two dashboards,
 * driven from the sign-in screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class AccountJobsTest extends JobTestBase {

    /**
     * Each test is a fresh start of the app: the menu store, like the process, starts anew (no stale observers), and
     * no animation of an earlier test is left in the animators' static list (its frame messages went with the looper).
     */
    @Before
    public void freshMenuStore() {
        // The store is a field on a shared singleton, so it outlives each test's activities unless
        // it is replaced here.
        MenuStoreManager.INSTANCE.store = new MenuStore();
        ValueAnimator.clearAllAnimations();
    }

    /** Signed out the launcher shows the sign-in screen; signed in it goes straight on to MainActivity. */
    @Test
    public void launcherShowsSignInOrGoesStraightToMain() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Signed out, the form is shown and no other screen is started.
        assertNotNull(login.findViewById(R.id.login_form_email_input));
        assertNull(shadowOf(login).getNextStartedActivity());

        signIn(DRIVER, DRIVER_PASSWORD);
        // A second launch finds the stored user, forwards to MainActivity and finishes itself.
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /** The start's timer syncs again every five minutes: what the server no longer has leaves the screens' data. */
    @Test
    public void startTimerSyncsEveryFiveMinutes() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        // The sync fills the dashboard table, which the timer's sync must later empty.
        sync();
        final IPersonalDashboardRepository dashboards = (IPersonalDashboardRepository) IoC.INSTANCE
                .getImplementerFor(IPersonalDashboardRepository.class.getName());
        assertNotNull(dashboards.getData(1));
        JsonArray rows;
        // The state is also read and written by the server's request threads, so every change here
        // locks it.
        synchronized (server.state()) {
            // The table is swapped for an empty array, so the next sync gets no rows for it; the
            // old rows are kept for the finally block.
            rows = server.state().remove("personal_dashboard").getAsJsonArray();
            server.state().add("personal_dashboard", new JsonArray());
        }
        try {
            // Moves the looper's clock on by five minutes, so the app's repeating timer comes due
            // and starts a sync.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
            // User 1's row disappearing shows that the timer's sync dropped a local row the server
            // no longer lists.
            assertTrue(pumpUntil(() -> dashboards.getData(1) == null));
        } finally {
            synchronized (server.state()) {
                // Puts the rows back, since later tests share the same server.
                server.state().add("personal_dashboard", rows);
            }
        }
    }

    /** A wrong password shows an error and signs nobody in; the right one stores the user and opens MainActivity. */
    @Test
    public void signInRefusedThenAccepted() throws Exception {
        final Activity login = fillSignIn(DRIVER, "fout");
        // The refusal arrives from a background request, so the looper is pumped until a toast
        // shows.
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(app().getString(R.string.dialog_message_general_error), ShadowToast.getTextOfLatestToast());
        assertFalse(new AuthorisationManager(app()).isSignedin());
        // On refusal nothing is stored and no screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());

        final Activity second = fillSignIn(DRIVER, DRIVER_PASSWORD);
        // The sign-in screen finishing marks the accepted sign-in.
        assertTrue(pumpUntil(() -> second.isFinishing()));
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        // The seeded driver is expected as user 1.
        assertEquals(Long.valueOf(1), new AuthorisationManager(app()).getUserId());
        // The drawer carries the signed-in user's full name, which shows that the user was stored.
        assertTrue(texts(drawer(main())).contains("Jan de Vries"));
        final IPersonalDashboardRepository dashboards = (IPersonalDashboardRepository) IoC.INSTANCE
                .getImplementerFor(IPersonalDashboardRepository.class.getName());
        assertTrue(pumpUntil(() -> dashboards.getData(1) != null)); // the sign-in syncs the driver's data
    }

    /** An address left unset is refused by the validator; a reply whose user lacks a field signs nobody in. */
    @Test
    public void signInWithoutAddressOrWithAnIncompleteUserIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sent straight through the CommandBus with a null address, which the screen's field
        // cannot produce; the validator stops it before any request goes out.
        SigninAccountResponse refused = (SigninAccountResponse) new CommandBus()
                .execute(new SigninAccountRequest(app(), login, null, DRIVER_PASSWORD));
        assertEquals(app().getString(R.string.message_not_empty), refused.getErrors().get(0));

        JsonObject incomplete = new JsonObject();
        incomplete.addProperty("id", 9);
        incomplete.addProperty("email", "kees@example.nl");
        incomplete.addProperty("password", "kees123");
        // Without a last name the server's user object is incomplete, and the app must refuse to
        // store it.
        incomplete.addProperty("firstname", "Kees"); // no lastname
        synchronized (server.state()) {
            // Added to the live users array, so the server answers the sign-in with this object.
            server.state().getAsJsonArray("users").add(incomplete);
        }
        try {
            fillSignIn("kees@example.nl", "kees123");
            assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals(app().getString(R.string.dialog_message_general_error), ShadowToast.getTextOfLatestToast());
            assertFalse(new AuthorisationManager(app()).isSignedin());
        } finally {
            synchronized (server.state()) {
                // Removes the same object instance that was added above.
                server.state().getAsJsonArray("users").remove(incomplete);
            }
        }
    }

    /** The sign-in screen's link opens the reset screen; a known address closes it with the success text. */
    @Test
    public void forgottenPasswordForKnownAndUnknownAddress() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgot_password_link).performClick();
        // The intent that the link started is used to build the reset screen, as the system would.
        Intent next = shadowOf(login).getNextStartedActivity();
        final Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();

        // An unknown address keeps the screen open and shows the failure toast.
        requestReset(forgot, "onbekend@example.nl");
        assertEquals(app().getString(R.string.message_reset_password_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(forgot.isFinishing());

        requestReset(forgot, DRIVER);
        assertEquals(app().getString(R.string.forgot_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        synchronized (server.state()) {
            JsonArray resets = server.state().getAsJsonArray("password_resets");
            // The server records each reset request; the newest entry must carry this driver's
            // address.
            assertEquals(DRIVER, resets.get(resets.size() - 1).getAsJsonObject().get("email").getAsString());
        }
    }

    /** Config's "Wachtwoord wijzigen": a wrong old password is refused with its reason, the right one saves. */
    @Test
    public void changePasswordFromConfig() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        Activity config = config(main());
        clickText(config, "Wachtwoord wijzigen");
        Intent next = shadowOf(config).getNextStartedActivity();
        // Opened from Config, the settings screen gets the extra fromConfig set to 1; 0 is the
        // default when the extra is missing.
        assertEquals(1, next.getIntExtra("fromConfig", 0));
        final Activity settings = Robolectric.buildActivity(AccountSettingsActivity.class, next).setup().get();

        savePassword(settings, "fout", "nieuw789");
        // A wrong old password gives one toast of two lines: the general failure, then its reason.
        assertEquals(app().getString(R.string.message_password_save_failed) + "\n"
                + app().getString(R.string.message_password_save_failed_invalid_password), ShadowToast.getTextOfLatestToast());

        try {
            savePassword(settings, DRIVER_PASSWORD, "nieuw789");
            assertEquals(app().getString(R.string.account_toast_saved), ShadowToast.getTextOfLatestToast());
            assertTrue(settings.isFinishing());
            // user returns the live server object, so this reads what the app's request stored.
            assertEquals("nieuw789", user(1).get("password").getAsString());
        } finally {
            synchronized (server.state()) {
                // Restores the seeded password so later sign-ins in the class still succeed.
                user(1).addProperty("password", DRIVER_PASSWORD);
            }
        }
    }

    /** The drawer's profile row opens the same screen. */
    @Test
    public void drawerProfileRowOpensAccountSettings() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        MainActivity main = main();
        // Row 0 is the profile row at the top of the drawer.
        clickDrawerRow(main, 0);
        assertEquals(AccountSettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Config's "Uitloggen", confirmed, signs out and opens the sign-in screen. */
    @Test
    public void signOutFromConfig() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        Activity config = config(main());
        clickText(config, "Uitloggen");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Sign-out waits for confirmation; tapping the positive button confirms it, and the idle
        // lets the sign-out run before the checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new AuthorisationManager(app()).isSignedin());
        // The sign-in screen is started from the config screen itself.
        assertEquals(LoginActivity.class.getName(), shadowOf(config).getNextStartedActivity().getComponent().getClassName());
    }

    /** Resuming MainActivity logs "become_active"; once the server no longer knows the user it signs out. */
    @Test
    public void resumeLogsUsageAndARefusedSessionSignsOut() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        // Built here rather than with main, so the controller can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        // The become_active entry arrives through a background request, hence the pumping.
        assertTrue(pumpUntil(() -> usageLogged() > 0));
        assertFalse(main.isFinishing());

        JsonObject jan = user(1);
        synchronized (server.state()) {
            // With the user gone, the server refuses the session at the next check.
            server.state().getAsJsonArray("users").remove(jan);
        }
        try {
            // The pause and resume repeat the resume's request, which is now refused.
            controller.pause().resume();
            assertTrue(pumpUntil(() -> main.isFinishing()));
        } finally {
            synchronized (server.state()) {
                server.state().getAsJsonArray("users").add(jan);
            }
        }
        // The app is still signed out after the user is back, so the sign-out was stored.
        assertFalse(new AuthorisationManager(app()).isSignedin());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A driver's drawer and tabs show all sections; tapping a tab shows its section, back returns, then exits. */
    @Test
    public void driverDrawerTabsAndBack() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        MainActivity main = main();
        // Row 0 holds both the address and the name, followed by one row per section.
        assertEquals(Arrays.asList(DRIVER, "Jan de Vries", "Dashboard", "Opdrachten",
                "Toolbox", "Persoonlijk dashboard", "Inbox", "Instellingen"), texts(drawer(main)));
        // Five tabs, and the dashboard is the first section shown.
        assertEquals(5, tabs(main).getAdapter().getCount());
        assertTrue(section(main) instanceof Dashboard);

        clickTab(main, 3);
        assertTrue(section(main) instanceof PersonalDashboard);
        main.onBackPressed();
        // The idle lets the back stack pop before the section is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(section(main) instanceof Dashboard);
        main.onBackPressed();
        // On the first section, the first back press only warns with a toast; the next one
        // finishes the screen.
        assertEquals(app().getString(R.string.backpress_next_will_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A closed main screen, as after signing out and in again, no longer follows the menu of the new one. */
    @Test
    public void closedMainScreenNoLongerFollowsTheMenu() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        // The first main screen is set up and destroyed, as a screen closed on sign-out would be.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        MainActivity main = main();
        // Empties the queue of started intents, so the check below sees only what opening Config
        // adds.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of both screens
        }
        // config takes the single ConfigActivity intent from the queue; a destroyed screen still
        // following the menu would start a second one, which the null check rules out.
        config(main);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A finished sync shows the current section anew: once, however often the screen was resumed, and not while paused. */
    @Test
    public void finishedSyncShowsTheSectionAnewOnce() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Resumed twice, yet one broadcast must add just one back-stack entry, so listening is not
        // doubled.
        controller.pause().resume().pause().resume();
        MainActivity main = controller.get();
        // Baseline taken before any broadcast.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();

        // The app's own completion broadcast, sent by hand without a sync.
        app().sendBroadcast(new Intent(SyncConfig.INSTANCE.getSyncCompleteIntentAction()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entries + 1, main.getSupportFragmentManager().getBackStackEntryCount());
        // While paused, the screen ignores the same broadcast, so the count stays at entries + 1.
        controller.pause();
        app().sendBroadcast(new Intent(SyncConfig.INSTANCE.getSyncCompleteIntentAction()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(entries + 1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** A charter driver gets Opdrachten, Toolbox, Inbox and Instellingen only; row 4 opens the settings. */
    @Test
    public void charterDrawerAndTabs() throws Exception {
        signIn(CHARTER, CHARTER_PASSWORD);
        MainActivity main = main();
        assertEquals(Arrays.asList(CHARTER, "Piet Bakker", "Opdrachten", "Toolbox",
                "Inbox", "Instellingen"), texts(drawer(main)));
        // With no dashboard section, the charter driver starts on assignments.
        assertTrue(section(main) instanceof Assignments);
        // The charter tabs run Opdrachten, Toolbox, Inbox, so tab 2 is Inbox and tab 1 is Toolbox.
        clickTab(main, 2);
        assertTrue(section(main) instanceof Inbox);
        clickTab(main, 1);
        assertTrue(section(main) instanceof Toolbox);
        // Row 4, because the profile row and three sections come before Instellingen.
        clickDrawerRow(main, 4);
        assertEquals(ConfigActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A newer version on the server shows the update dialog when MainActivity starts. */
    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        synchronized (server.state()) {
            // Newer than the 1.13.1 the server normally reports, which the finally block puts
            // back.
            server.state().addProperty("version", "1.14.0");
        }
        try {
            // main idles the looper, so the version request is answered while 1.14.0 is still set.
            main();
        } finally {
            synchronized (server.state()) {
                server.state().addProperty("version", "1.13.1");
            }
        }
        // The dialog was shown during main, so it is still there after the version is restored.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app().getString(R.string.update_notification_title), shadowOf(dialog).getTitle().toString());
    }

    /** System info lists version, Android and phone; "Check voor updates" on 1.13.1 says it is current. */
    @Test
    public void systemInfoAndManualUpdateCheck() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        Activity config = config(main());
        clickText(config, "Systeem informatie");
        Activity info = Robolectric.buildActivity(SystemInfoActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
        List<String> shown = texts(info.findViewById(R.id.my_recycler_view));
        // The labels and the phone's own values are both expected among the list's texts.
        assertTrue(shown.containsAll(Arrays.asList("App versie", "Android versie", Build.VERSION.RELEASE,
                "Telefoon", Build.MODEL)));

        clickText(info, "Check voor updates");
        shadowOf(Looper.getMainLooper()).idle();
        // With the server's version equal to the app's, no dialog opens and the result shows as a
        // list row instead.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(texts(info.findViewById(R.id.my_recycler_view)).contains("U heeft de meest recente versie van de applicatie"));
    }

    /** Config's "Over de app" and "Privacy" open the texts. */
    @Test
    public void aboutAndPrivacyTexts() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        Activity config = config(main());
        clickText(config, "Over de app");
        // The same GeneralTextActivity serves both texts; the intent decides which one is shown.
        Activity about = Robolectric.buildActivity(GeneralTextActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
        assertEquals("Over Voorbeeldtransport", ((TextView) about.findViewById(R.id.frameworkHeaderTitle)).getText().toString());
        assertTrue(texts(about.findViewById(R.id.list_detail_general_data_entry)).contains("Algemeen"));

        clickText(config, "Privacy");
        Intent intent = shadowOf(config).getNextStartedActivity();
        ActivityController<GeneralTextActivity> privacy = Robolectric.buildActivity(GeneralTextActivity.class, intent).setup();
        assertTrue(texts(privacy.get().findViewById(R.id.list_detail_general_data_entry)).contains(app().getString(R.string.privacy_paragraph1)));

        // The process is killed in the background (its statics are gone); the screen comes back from its saved state
        Bundle state = new Bundle();
        privacy.saveInstanceState(state);
        // Both static fields are cleared by reflection; set accepts a null target because the
        // fields are static.
        for (String name : Arrays.asList("intentExtraId", "context")) {
            Field field = GeneralTextActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Built from the same intent with the saved bundle, so the text must come back through the
        // saved state alone.
        Activity restored = Robolectric.buildActivity(GeneralTextActivity.class, intent).setup(state).get();
        assertTrue(texts(restored.findViewById(R.id.list_detail_general_data_entry)).contains(app().getString(R.string.privacy_paragraph1)));
    }

    /** "Telefonisch" asks CALL_PHONE first, then calls support; "Email" offers a mail to support. */
    @Test
    public void supportCallAndMail() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        Activity config = config(main());
        clickText(config, "Telefonisch");
        // Without the permission, the first tap only asks for it, which Robolectric records as a
        // started permission activity.
        assertTrue(shadowOf(config).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.CALL_PHONE));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(config).getNextStartedActivity().getAction());

        // Once the permission is granted, a second tap places the call at once.
        shadowOf(config.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickText(config, "Telefonisch");
        Intent call = shadowOf(config).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:31000000000", call.getDataString());

        clickText(config, "Email");
        Intent chooser = shadowOf(config).getNextStartedActivity();
        // The mail intent is wrapped in a chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Support's address is the first entry of the EXTRA_EMAIL array.
        assertEquals("support@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // The phone's mail app, which takes whatever is sent to it, is offered
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        // A filter for any data type, so it matches the mail intent whatever type that intent
        // sets.
        send.addDataType("*/*");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(mailApp, send);
        // Exactly one app resolves the mail intent, so the chooser has something to offer.
        assertEquals(1, app().getPackageManager().queryIntentActivities(mail, 0).size());
    }

    /** HandbookActivity (started by nothing in the app) shows the handbook PDF in the viewer page. */
    @Test
    public void handbookShowsThePdfPage() throws Exception {
        // The pdf extra names the file; the screen is built without a sign-in.
        Intent intent = new Intent(app(), HandbookActivity.class).putExtra("pdf", "handbook");
        Activity handbook = Robolectric.buildActivity(HandbookActivity.class, intent).setup().get();
        assertEquals(app().getString(R.string.handbook_title), ((TextView) handbook.findViewById(R.id.frameworkHeaderTitle)).getText().toString());
        // The viewer page is loaded with the handbook's path under the configured base URL.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + nl.pelrano.transportapp.config.Config.getBaseUrl() + "driverhandbook/handbook.pdf",
                shadowOf((WebView) handbook.findViewById(R.id.pdf_webview)).getLastLoadedUrl());
    }

    /** After a sync the dashboard shows fuel, today's assignments, damage-free days and inbox; its cards navigate. */
    @Test
    public void dashboardShowsSyncedData() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        MainActivity main = main();
        View dashboard = section(main).getView();
        // The content container is shown when synced data exists; otherwise the no-content label
        // takes its place.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.main_activity_home_tab_content_container).getVisibility());
        assertEquals("31.2", text(dashboard, R.id.fuelUsageValue1));
        assertEquals("30.9", text(dashboard, R.id.fuelUsageValue4));
        // Each figure is the stub data's value after one sync.
        assertEquals("0/7", text(dashboard, R.id.assignmentsIndicatorText));
        assertEquals("143", text(dashboard, R.id.damageFreeCount));
        assertEquals("1/2", text(dashboard, R.id.inboxCount));

        dashboard.findViewById(R.id.inboxHolder).performClick();
        // The card's tap changes the section through a fragment transaction, which the idle runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(section(main) instanceof Inbox);
    }

    /** Without synced data the dashboard shows the no-content label. */
    @Test
    public void dashboardWithoutDataShowsNoContent() throws Exception {
        JsonArray rows;
        synchronized (server.state()) {
            // Emptied before the sign-in, because the sign-in itself syncs.
            rows = server.state().remove("personal_dashboard").getAsJsonArray();
            server.state().add("personal_dashboard", new JsonArray());
        }
        try {
            signIn(DRIVER, DRIVER_PASSWORD);
            sync();
            View dashboard = section(main()).getView();
            assertEquals(View.VISIBLE, dashboard.findViewById(R.id.main_activity_home_tab_content_no_content_label).getVisibility());
        } finally {
            synchronized (server.state()) {
                server.state().add("personal_dashboard", rows);
            }
        }
    }

    /** The personal dashboard (tab 4) shows the synced period figures. */
    @Test
    public void personalDashboardShowsSyncedData() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        MainActivity main = main();
        // For a driver, tab 3 is the personal dashboard.
        clickTab(main, 3);
        View personal = section(main).getView();
        assertEquals("28", text(personal, R.id.measuredInDays));
        assertEquals("160", text(personal, R.id.workingHoursCount));
        assertEquals("122", text(personal, R.id.drivingHoursCount));
        assertEquals("76", text(personal, R.id.workingHoursIndicatorText));
        assertEquals("21/35", text(personal, R.id.code95IndicatorText));
        assertEquals("30", text(personal, R.id.weeksBeforeDeadline));
        assertEquals("19", text(personal, R.id.workingDaysCount));
        assertEquals("6", text(personal, R.id.tvtHoursCount));
        assertEquals("2", text(personal, R.id.leaveDaysCount));
        assertEquals("3", text(personal, R.id.irresponsibleHoursCount));
        // Six single-digit fields together show the distance, leading zeros included.
        assertEquals("008412", text(personal, R.id.drivingDistanceNum1) + text(personal, R.id.drivingDistanceNum2)
                + text(personal, R.id.drivingDistanceNum3) + text(personal, R.id.drivingDistanceNum4)
                + text(personal, R.id.drivingDistanceNum5) + text(personal, R.id.drivingDistanceNum6));
    }

    /** Figures synced while the app was away reach both dashboards' fuel bars on return, not only their labels. */
    @Test
    public void fuelBarsFollowTheDataReloadedOnReturn() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Two seconds let the first bar animations run out before anything changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        JsonObject row = server.state().getAsJsonArray("personal_dashboard").get(0).getAsJsonObject();
        // Kept so it can be restored in the finally block.
        float fuel = row.get("fuel_usage_this_period").getAsFloat();
        try {
            // Half the highest (33.5): the first bar ends half down its frame
            awaySync(controller, row, 16.75f);
            View bar = section(main).getView().findViewById(R.id.fuelUsageBarTop1);
            assertEquals("16.75", text(section(main).getView(), R.id.fuelUsageValue1));
            // 16.75 is half of 33.5, so the bar top sits half the frame height down, within 1 px.
            assertEquals(((View) bar.getParent()).getHeight() / 2f, bar.getTranslationY(), 1f);

            clickTab(main, 3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // 8.375 is a quarter of 33.5, so the bar top sits 1 - 0.25 = 0.75 of the frame height
            // down.
            awaySync(controller, row, 8.375f);
            bar = section(main).getView().findViewById(R.id.fuelUsageBarTop1);
            // Still the personal dashboard after the return.
            assertTrue(section(main) instanceof PersonalDashboard);
            assertEquals("8.375", text(section(main).getView(), R.id.fuelUsageValue1));
            assertEquals(((View) bar.getParent()).getHeight() * 0.75f, bar.getTranslationY(), 1f);
        } finally {
            synchronized (server.state()) {
                // Restores the seeded figure, locking the state as every change does.
                row.addProperty("fuel_usage_this_period", fuel);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    /** The driver leaves the app, the server's fuel figure changes and a sync ends, the driver returns. */
    private static void awaySync(ActivityController<MainActivity> controller, JsonObject row, float fuel) throws Exception {
        // Paused and stopped before the server changes, so the screen is away when the sync ends.
        controller.pause().stop();
        synchronized (server.state()) {
            row.addProperty("fuel_usage_this_period", fuel);
        }
        sync();
        // restart and resume bring the screen back; the two seconds let the reload and its bar
        // animations finish.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Activity fillSignIn(String email, String password) {
        // Reset first, so a later wait for a toast sees this attempt's toast and not an earlier
        // one.
        ShadowToast.reset();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_form_email_input)).setText(email);
        ((EditText) login.findViewById(R.id.login_form_password_input)).setText(password);
        login.findViewById(R.id.login_signin_button).performClick();
        return login;
    }

    private static void requestReset(Activity forgot, String email) throws Exception {
        // Reset so the wait below returns on this request's toast only.
        ShadowToast.reset();
        ((EditText) forgot.findViewById(R.id.forgot_password_form_email_input)).setText(email);
        forgot.findViewById(R.id.forgot_password_reset_button).performClick();
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    private static void savePassword(Activity settings, String oldPassword, String newPassword) throws Exception {
        // The same reset and wait as in requestReset, here for the save's toast.
        ShadowToast.reset();
        ((EditText) settings.findViewById(R.id.account_settings_old_password_input)).setText(oldPassword);
        ((EditText) settings.findViewById(R.id.account_settings_new_password_input)).setText(newPassword);
        settings.findViewById(R.id.account_settings_save_button).performClick();
        assertTrue(pumpUntil(() -> ShadowToast.getTextOfLatestToast() != null));
    }

    /** The main screen as the sign-in opens it, its start-up requests answered. */
    private static MainActivity main() {
        // Built with setup, so it is left created, started and resumed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** ConfigActivity as the driver's drawer row "Instellingen" opens it. */
    private static Activity config(MainActivity main) {
        // Row 0 holds the address and the name, so Instellingen, the eighth text, is row 6 for a
        // driver.
        clickDrawerRow(main, 6);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails early if the row opened another screen.
        assertEquals(ConfigActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfigActivity.class, next).setup().get();
    }

    private static ListView drawer(MainActivity main) {
        return (ListView) main.findViewById(R.id.drawer);
    }

    private static GridView tabs(MainActivity main) {
        return (GridView) main.findViewById(R.id.tab_host);
    }

    private static void clickDrawerRow(MainActivity main, int position) {
        ListView drawer = drawer(main);
        // A fresh row view from the adapter works even for rows that are not laid out; the
        // position also serves as the id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickTab(MainActivity main, int position) {
        GridView tabs = tabs(main);
        // The tap goes to the image view of a tab view made fresh from the adapter.
        tabs.getAdapter().getView(position, null, tabs).findViewById(R.id.gridItemImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment section(AppCompatActivity main) {
        // The shown section is whatever fragment sits in the main_content container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Taps the row showing this text (the nearest clickable view holding it). */
    private static void clickText(Activity activity, String text) {
        // Idled first, so pending layout and list work is done before the search.
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The first clickable ancestor gets the tap, for example the row around a label.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Searches depth-first in child order; the first view whose whole text equals the given
        // one wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a list's rows show (every row of an adapter view, laid out or not). */
    private static List<String> texts(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        // ListView rows come fresh from the adapter; any other view is walked as it is laid out.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else {
            collect(view, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped as a whole, with all their texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the live object inside the state, so changes made to it change what the server
     * answers.
     */
    private static JsonObject user(int id) {
        synchronized (server.state()) {
            for (JsonElement user : server.state().getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("id").getAsInt() == id) {
                    return user.getAsJsonObject();
                }
            }
        }
        // null when no user has that id.
        return null;
    }

    private static int usageLogged() {
        int count = 0;
        synchronized (server.state()) {
            for (JsonElement entry : server.state().getAsJsonArray("usage_log")) {
                JsonObject log = entry.getAsJsonObject();
                // Counts only user 1's become_active entries whose device type starts with
                // "Debug-infos:".
                if ("1".equals(log.get("user_id").getAsString()) && "become_active".equals(log.get("event_type").getAsString())
                        && log.get("device_type").getAsString().startsWith("Debug-infos:")) {
                    count++;
                }
            }
        }
        return count;
    }
}
