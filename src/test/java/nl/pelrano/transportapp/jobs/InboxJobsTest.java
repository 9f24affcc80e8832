/*
 * Robolectric tests drive the inbox screens end to end against a stub server that is restarted
 * before each test, then check both the views and the server's JSON state. Each test signs in,
 * usually syncs, and opens either the main screen on an inbox section or a message screen taken
 * from the queue of started activities. It then clicks views the way a user would. The helpers
 * below find started intents, build activities, walk view trees for shown text and input fields,
 * and read copies of the server state under its lock. Work that finishes in the background is
 * awaited through pumpUntil conditions rather than read once.
 */
package nl.pelrano.transportapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.MainActivity;
import nl.pelrano.transportapp.R;
import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;
import nl.pelrano.transportapp.screens.activities.CameraActivity;
import nl.pelrano.transportapp.screens.activities.InboxDetailActivity;
import nl.pelrano.transportapp.screens.activities.PhotoConfirmationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The inbox, reading a message, writing or replying with photos and deleting a message, from the
 * inbox section of the main screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InboxJobsTest extends JobTestBase {

    /** Each test starts from the seeded mails: reading, sending and deleting change the server's state. */
    @Before
    public void freshServer() throws Exception {
        // Stopping and starting anew resets the seeded mails. Port 0 lets the system pick a free
        // port, so the new URL must be published again in the next line before any sign-in reads
        // it.
        server.stop();
        server = StubServer.start(0);
        System.setProperty("transportapp.url", server.getUrl());
        // Attachments are stored under external storage (the attachment test expects a path below
        // /storage/emulated/0), so the shadow environment reports storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void endSyncs() throws Exception {
        // Waits so that no sync started by this test is still running when the next test's setup
        // stops the server.
        waitWhileSyncing();
    }

    @Test
    public void inboxShowsTheSyncedMailsNewestFirstWithUnreadBoldOrSaysItIsEmpty() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        MainActivity main = openMain(5);
        // With mails present the no-content label stays INVISIBLE rather than GONE, and the empty
        // case below expects VISIBLE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_activity_inbox_tab_content_no_content_label).getVisibility());
        ListView list = inboxList(main);
        assertEquals(2, list.getCount());
        View newest = list.getChildAt(0);
        View older = list.getChildAt(1);
        assertEquals("Planning morgen", text(newest, R.id.tvTitle));
        assertEquals("Planning Van Dijk", text(newest, R.id.tvDepartment));
        assertNotNull(((ImageView) newest.findViewById(R.id.ivDepartmentLetter)).getDrawable());
        // Bold marks an unread row: the newest mail is unread and the older one is not.
        assertTrue(bold(newest.findViewById(R.id.tvTitle)));
        assertEquals("Welkom bij de transportapp", text(older, R.id.tvTitle));
        assertFalse(bold(older.findViewById(R.id.tvTitle)));

        // The server no longer holds mails for the driver
        synchronized (server.state()) {
            // Index 1 is removed before index 0; removing 0 first would shift the second mail to
            // index 0 and the second call would fail on a one-element array.
            server.state().getAsJsonArray("email").remove(1);
            server.state().getAsJsonArray("email").remove(0);
        }
        sync();
        MainActivity empty = openMain(5);
        assertEquals(0, inboxList(empty).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.main_activity_inbox_tab_content_no_content_label).getVisibility());
    }

    @Test
    public void tappedMessageShowsItsContentOpensItsAttachmentAndIsMarkedRead() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        // The repository is looked up by interface name from the app's IoC container, so the test
        // sees the same local store the screens use.
        IMailRepository mails = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
        // User 1 has one unread mail after the sync; opening it must bring this count to zero.
        assertEquals(1, mails.numberUnread(1));

        InboxDetailActivity detail = openMessage(0).get();

        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Planning Van Dijk <planning@example.nl>"));
        assertTrue(texts.contains("Planning morgen"));
        assertEquals(0, mails.numberUnread(1));
        // The read flag reaches the server later, so the server's copy of mail 1 is polled until
        // "read" is 1.
        assertTrue(pumpUntil(() -> serverMail(1).get("read").getAsInt() == 1));

        findByText(detail.getWindow().getDecorView(), "Open Bijlage: plain").performClick();
        // Passing null asks for an intent with no component or package, which is the request to
        // view the attachment in another app.
        Intent view = next(null);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        final File attachment = new File(view.getData().getPath());
        assertEquals("/storage/emulated/0/transportapp/attachments/planning.txt", attachment.getPath());
        // The file may still be empty when the view intent is sent, so its length is polled before
        // its bytes are compared with the stub's source file.
        assertTrue(pumpUntil(() -> attachment.length() > 0)); // downloaded by the sync, in the background
        assertEquals(new String(Files.readAllBytes(new File("stubs/server/files/attachments/planning.txt").toPath()),
                StandardCharsets.UTF_8), new String(Files.readAllBytes(attachment.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void composedMailWithPhotoReachesTheAddresseesNextSync() throws Exception {
        // The device must report a camera, or the photo cell would not lead to the camera screen.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        signIn(DRIVER, DRIVER_PASSWORD);
        MainActivity main = openMain(5);
        main.findViewById(R.id.fabBtn).performClick();
        InboxDetailActivity compose = started(InboxDetailActivity.class);
        fill(compose, "piet@example.nl", "Lading", "Foto van de lading");

        // The photo: the add cell, the camera app's answer, then the confirmation
        GridView photos = (GridView) compose.findViewById(R.id.gvGrid);
        // Child 0 of the photo grid is the cell that adds a photo.
        photos.getChildAt(0).findViewById(R.id.gridItemImage).performClick();
        CameraActivity camera = started(CameraActivity.class);
        // Answers the camera app's intent with an 8 by 8 bitmap in the "data" extra, the shape of
        // a camera thumbnail result.
        shadowOf(camera).receiveResult(next(null), Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        PhotoConfirmationActivity confirm = started(PhotoConfirmationActivity.class);
        confirm.findViewById(R.id.iv_btn_confirm).performClick();
        InboxDetailActivity withPhoto = started(InboxDetailActivity.class);

        // The draft came back with the photo
        assertEquals(List.of("piet@example.nl", "Lading", "Foto van de lading"), inputs(withPhoto));
        withPhoto.findViewById(R.id.frameworkFooterActionTitle).performClick();
        assertEquals("Het bericht is verstuurd", ShadowToast.getTextOfLatestToast());
        // Sending is asynchronous; the toast appears first and the stub's sent_mails list is
        // polled until the mail arrives.
        assertTrue(pumpUntil(() -> sentMails().size() == 1));
        JsonObject sent = sentMails().get(0).getAsJsonObject();
        assertEquals("jan.devries@transport.example.nl", sent.get("from_email").getAsString());
        // The addressee resolves to user id 2, the same id whose inbox is read after signing in as
        // the charter driver.
        assertEquals("2", sent.getAsJsonArray("delivered_to").get(0).getAsString());

        // A sync still running under the driver's session must end before signing out and signing
        // in as another user.
        waitWhileSyncing();
        new AuthorisationManager(app()).signout();
        signIn(CHARTER, CHARTER_PASSWORD);
        sync();
        Email delivered = null;
        IMailRepository mails = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
        // Only the mail with subject "Lading" counts; if several match, the last one wins.
        for (Email mail : mails.getInboxForUser(2)) {
            if ("Lading".equals(mail.getSubject())) {
                delivered = mail;
            }
        }
        assertNotNull(delivered);
        // Section 3 of the main screen is passed here, unlike section 5 used for the driver.
        ListView inbox = inboxList(openMain(3)); // the charter driver's inbox section
        assertEquals("Lading", text(inbox.getChildAt(0), R.id.tvTitle));
        assertEquals("Foto van de lading", text(inbox.getChildAt(0), R.id.tvDescription));
        assertEquals(1, delivered.getImages().size());
        assertTrue(delivered.getImages().get(0).getFilename().endsWith(".jpg"));
        assertEquals("image/jpeg", delivered.getImages().get(0).getMimetype());
    }

    @Test
    public void replyIsAddressedToTheSenderAndQuotesTheMessage() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        // Row 1 is the older seeded mail, sent from the office address.
        ActivityController<InboxDetailActivity> detail = openMessage(1);
        detail.get().findViewById(R.id.frameworkFooterActionTitle).performClick();
        // The reply is a new message screen started by the footer button of the message screen.
        ActivityController<InboxDetailActivity> reply = Robolectric.buildActivity(InboxDetailActivity.class,
                next(InboxDetailActivity.class)).setup();
        // The reply is addressed to the sender, its subject is "RE:" with no space before the
        // original subject, and the message field starts empty.
        assertEquals(List.of("kantoor@example.nl", "RE:Welkom bij de transportapp", ""), inputs(reply.get()));

        // The typed reply outlasts the screen being turned off and on
        fill(reply.get(), null, null, "Dank je");
        // Pausing, stopping, restarting and resuming the controller reproduces the screen going
        // off and on; the idle then runs work posted during the restart.
        reply.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("kantoor@example.nl", "RE:Welkom bij de transportapp", "Dank je"), inputs(reply.get()));
        reply.get().findViewById(R.id.frameworkFooterActionTitle).performClick();
        assertTrue(pumpUntil(() -> sentMails().size() == 1));
        JsonObject sent = sentMails().get(0).getAsJsonObject();
        assertEquals("kantoor@example.nl", sent.get("to_email").getAsString());
        // The sent body is the typed text, two line breaks, then the quoted original message as
        // HTML.
        assertTrue(sent.get("message").getAsString().startsWith("Dank je<br /><br /><p>Welkom!"));

        // The message below the reply comes back still showing the message
        detail.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bericht", ((TextView) detail.get().findViewById(R.id.frameworkHeaderTitle)).getText().toString());
        assertEquals("Beantwoorden", ((TextView) detail.get().findViewById(R.id.frameworkFooterActionTitle)).getText().toString());
    }

    /** A message that is not on the phone (deleted, or not synced yet) opens empty. */
    @Test
    public void messageNotOnThePhoneOpensEmpty() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        InboxDetailActivity detail = build(InboxDetailActivity.class,
                new Intent(app(), InboxDetailActivity.class).putExtra("messageId", 99L));
        assertEquals("Bericht", ((TextView) detail.findViewById(R.id.frameworkHeaderTitle)).getText().toString());
    }

    @Test
    public void invalidAddressIsRefusedWithAMessage() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        InboxDetailActivity compose = build(InboxDetailActivity.class, new Intent(app(), InboxDetailActivity.class));
        fill(compose, "piet-at-example", "Lading", "Tekst");
        compose.findViewById(R.id.frameworkFooterActionTitle).performClick();

        assertEquals("Ongeldig e-mailadres", ShadowToast.getTextOfLatestToast());
        // A refused address keeps the compose screen open so the user can correct it.
        assertFalse(compose.isFinishing());
        // Gives any background send time to run, so that zero sent mails shows nothing was queued
        // and not only that nothing has finished yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, sentMails().size());
    }

    @Test
    public void confirmedDeleteRemovesTheMessageOnTheServerAndLocally() throws Exception {
        signIn(DRIVER, DRIVER_PASSWORD);
        sync();
        InboxDetailActivity detail = openMessage(1).get();
        detail.findViewById(R.id.button_header_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms; the idle then runs the deletion work posted to the main
        // thread.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        IMailRepository mails = (IMailRepository) IoC.INSTANCE.getImplementerFor(IMailRepository.class.getName());
        assertNull(mails.find(2));
        assertTrue(detail.isFinishing());
        // The local copy is gone at once, but the server's copy is polled until it disappears,
        // while mail 1 stays.
        assertTrue(pumpUntil(() -> serverMail(2) == null));
        assertNotNull(serverMail(1));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The next intent the app started for another program (no component) or for the given
     * screen; every screen shares one list of started activities, so others (a permission
     * request, the main screen) are passed over.
     */
    private static Intent next(Class<? extends Activity> type) {
        // Every call consumes intents from the shared queue, so intents passed over are lost to
        // later calls.
        Intent intent;
        do {
            intent = shadowOf((Application) app()).getNextStartedActivity();
            // An empty queue fails the test here rather than looping forever.
            assertNotNull(intent);
        } while (type == null ? intent.getComponent() != null || intent.getPackage() != null
                : intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static <T extends Activity> T started(Class<T> type) {
        return build(type, next(type));
    }

    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        // setup runs the activity through create, start and resume; the idle then runs tasks
        // posted during those steps, such as list loading.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MainActivity openMain(int section) {
        // The extra chooses which section of the main screen is loaded.
        Intent intent = new Intent(app(), MainActivity.class).putExtra("loadMainFragment", section);
        return build(MainActivity.class, intent);
    }

    private static ListView inboxList(MainActivity main) {
        // The list is looked up inside the root layout by the standard android list id.
        return (ListView) main.findViewById(R.id.rootLayoutView).findViewById(android.R.id.list);
    }

    /** Taps the row of the inbox list the way the user does and opens the message it starts. */
    private static ActivityController<InboxDetailActivity> openMessage(int row) {
        MainActivity main = openMain(5);
        ListView list = inboxList(main);
        // performItemClick goes through the list's item click listener with the row's view,
        // position and id, as a user's tap would.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        ActivityController<InboxDetailActivity> controller = Robolectric.buildActivity(InboxDetailActivity.class,
                next(InboxDetailActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Types into the to, subject and message fields of a compose screen; null leaves a field as it is. */
    private static void fill(InboxDetailActivity screen, String to, String subject, String message) {
        // Only shown fields are collected, and they are expected in the order to, subject,
        // message; with fewer shown, a non-null value at a missing index throws
        // IndexOutOfBoundsException.
        List<EditText> fields = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), EditText.class, fields);
        String[] values = {to, subject, message};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                fields.get(i).setText(values[i]);
            }
        }
    }

    private static List<String> inputs(InboxDetailActivity screen) {
        List<EditText> fields = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), EditText.class, fields);
        List<String> values = new ArrayList<>();
        for (EditText field : fields) {
            values.add(field.getText().toString());
        }
        return values;
    }

    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static View findByText(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("No view shows " + text + " in " + texts(root));
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> found) {
        // isShown is false when the view or any ancestor is not visible, so hidden fields and
        // texts are left out. Views are added parent first, then children in index order.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static boolean bold(View view) {
        // A null typeface means the default, which counts as not bold; otherwise the BOLD bit of
        // the style decides.
        return ((TextView) view).getTypeface() != null && (((TextView) view).getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject serverMail(int id) {
        synchronized (server.state()) {
            for (JsonElement mail : server.state().getAsJsonArray("email")) {
                if (mail.getAsJsonObject().get("id").getAsInt() == id) {
                    // A deep copy lets the caller read the mail after the lock is released; null
                    // is returned when no mail has that id.
                    return mail.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    private static com.google.gson.JsonArray sentMails() {
        synchronized (server.state()) {
            // Copied under the lock for the same reason, so polling callers see a stable snapshot
            // of the sent list.
            return server.state().getAsJsonArray("sent_mails").deepCopy();
        }
    }
}
