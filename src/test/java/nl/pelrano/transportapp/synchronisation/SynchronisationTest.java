/*
 * Robolectric tests that sign in a driver, run parts of the app's synchronisation against the test
 * server inherited from JobTestBase, and then check what arrived. Depending on the test, that is
 * the local SQLite database, files on the emulated external storage, the server's own JSON state,
 * or the lists the application object keeps. Each test starts signed in, and the @After step waits
 * for any running sync to end, so background writes from one test cannot leak into the next. The
 * code here reads or edits the server's state only while holding that state object as a lock.
 */
package nl.pelrano.transportapp.synchronisation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.TransportApplication;
import nl.pelrano.transportapp.businesslayer.pushnotification.SendGCMTokenService;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.dal.common.DbHelper;
import nl.pelrano.transportapp.dal.models.model.Directory;
import nl.pelrano.transportapp.synchronisation.utils.PostDataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the app fetches and sends for a signed-in driver: the table sync, the push token, the
 * commands, the question-path settings and the toolbox's documents.
 */
@RunWith(RobolectricTestRunner.class)
public class SynchronisationTest extends JobTestBase {
    /**
     * Cast once so tests can call the application's own getters for commands and directories.
     */
    private TransportApplication app;

    @Before
    public void signInDriver() throws Exception {
        app = (TransportApplication) app();
        signIn(DRIVER, DRIVER_PASSWORD);
    }

    @After
    public void endSyncs() throws Exception {
        // Without this wait, a sync a test started could still be writing to the database after
        // the test ends.
        waitWhileSyncing();
    }

    @Test
    public void tableSyncFillsTheDriversRowsAndRemovesWhatTheServerNoLongerHas() throws Exception {
        // Row 99 is written straight into the local table before syncing; the server has no mail
        // 99 (see the last assertion), so the sync must delete it.
        DbHelper.INSTANCE.getDbHelper().getWritableDatabase().execSQL("INSERT INTO EMAIL (_id, SUBJECT) VALUES (?, ?)",
                new Object[] {99, "Verwijderd op de server"});

        sync(); // ends with the sync-complete broadcast

        // Dates, and the nested location, company and truck joined by their ids
        long planned = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .parse(serverRow("transport_assignment", 101).get("time_planned").getAsString()).getTime();
        // The app stores the date as epoch milliseconds in text form. The test parses the server's
        // own string with the same pattern in the JVM's default zone, then compares both as
        // strings.
        assertEquals(String.valueOf(planned), query("SELECT TIME_PLANNED FROM TRANSPORT_ASSIGNMENT WHERE _id = 101"));
        assertEquals("Rotterdam", query("SELECT L.CITY FROM TRANSPORT_ASSIGNMENT T"
                + " JOIN TRANSPORT_ASSIGNMENT_LOCATION L ON T.LOCATION_ID = L._id WHERE T._id = 101"));
        assertEquals("Van Dijk Logistiek B.V.", query("SELECT C.NAME FROM TRANSPORT_ASSIGNMENT T"
                + " JOIN TRANSPORT_ASSIGNMENT_COMPANY C ON T.COMPANY_ID = C._id WHERE T._id = 101"));
        assertEquals("OV-45-TR", query("SELECT K.TRAILER FROM TRANSPORT_ASSIGNMENT T JOIN TRUCK K"
                + " ON T.TRUCK_ID = K._id WHERE T._id = 101"));
        // Only the driver's rows, in every synced table
        assertEquals("7", query("SELECT COUNT(*) FROM TRANSPORT_ASSIGNMENT"));
        // These counts match the driver's rows in the server fixture, so editing that fixture
        // changes them.
        assertEquals("16", query("SELECT COUNT(*) FROM META_DATA"));
        assertEquals("3", query("SELECT COUNT(*) FROM QUESTION"));
        assertEquals("Accepted", query("SELECT STATUS FROM DAY_OFF WHERE _id = 2"));
        assertEquals("8412", query("SELECT NUMBER_KM_DRIVEN FROM PERSONAL_DASHBOARD WHERE USER_ID = 1"));
        // Mails with their attachments; the mail the server no longer has is gone
        assertEquals("Planning morgen", query("SELECT SUBJECT FROM EMAIL WHERE _id = 1 AND READ = 0"));
        // Only checks that a positive epoch value was stored; the exact time is not compared.
        assertTrue(Long.parseLong(query("SELECT CREATED_AT FROM EMAIL WHERE _id = 1")) > 0);
        assertEquals("planning.txt", query("SELECT FILE_PATH FROM EMAIL_ATTACHMENT WHERE EMAIL_ID = 1"));
        // query gives null when no row matches, which here means the row was removed.
        assertNull(query("SELECT SUBJECT FROM EMAIL WHERE _id = 99"));
    }

    @Test
    public void tableWhoseDownloadCannotBeWrittenKeepsItsLocalRows() throws Exception {
        sync();
        // The first sync must fill the table before the broken download can show that its rows are
        // kept.
        assertEquals("16", query("SELECT COUNT(*) FROM META_DATA"));

        // A row lacks a column of the automatically mapped table: its rows stay, not every row is deleted
        synchronized (server.state()) {
            // Removing "value" from one server row means that table's download cannot be written
            // on the next sync. Under the lock, because the server reads this state too.
            server.state().getAsJsonArray("meta_data").get(0).getAsJsonObject().remove("value");
        }
        sync();
        // The count is still 16: the failed table keeps its earlier rows instead of being emptied.
        assertEquals("16", query("SELECT COUNT(*) FROM META_DATA"));
    }

    @Test
    public void syncLeavesNoCursorOfItsOwnOpen() throws Exception {
        // Clears close-guard records left by earlier work, so only objects opened from here on are
        // reported.
        ShadowCloseGuard.reset();
        sync(); // maps the rows of meta_data and question automatically

        // Each recorded error carries the stack where an unclosed object was opened. A frame
        // inside SyncDAO fails the test, with that frame as the message.
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement element : opened.getStackTrace()) {
                assertFalse(element.toString(), element.getClassName().equals(SyncDAO.class.getName()));
            }
        }
    }

    @Test
    public void syncWithTheServerOutOfReachKeepsTheDownloadedAttachments() throws Exception {
        // Attachments are only written while external storage reports itself mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sync();
        final File attachment = new File("/storage/emulated/0/transportapp/attachments/planning.txt");
        // Waits for a non-empty file, not just its creation, so the download is known to have
        // finished.
        assertTrue(pumpUntil(() -> attachment.length() > 0));

        // The phone has a network, the server answers no request
        System.setProperty("transportapp.url", "http://localhost:" + closedPort());
        try {
            new SyncEngine(app).Start();
            waitWhileSyncing();
        } finally {
            // Restored in finally so later tests reach the server even if this sync throws.
            System.setProperty("transportapp.url", server.getUrl());
        }
        assertTrue(attachment.exists());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureThatArrivesBrokenIsNotKeptAndStopsNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File stored = new File("/storage/emulated/0/transportapp/attachments/kapotte-foto.png");
        // Without this delete, a file from an earlier run would make the final assertFalse
        // meaningless.
        stored.delete(); // left by an earlier run
        File picture = new File(Files.createTempDirectory("mail").toFile(), "kapotte-foto.png");
        // A .png name holding plain text, so the picture decode on download fails.
        Files.write(picture.toPath(), "geen plaatje".getBytes(StandardCharsets.UTF_8));
        ContentValues mail = new ContentValues();
        mail.put("user_id", 2);
        mail.put("to_email", DRIVER);
        mail.put("subject", "Foto");
        final AtomicReference<Integer> status = new AtomicReference<>();
        // Posts a mail to the driver with this file attached, so the next sync downloads it.
        // Either outcome sets status; the test only waits for an answer.
        new PostDataHelper().executePostRequest(Config.getBaseUrl() + "email/new", mail,
                Collections.singletonList(picture), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        status.set(statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                        status.set(statusCode);
                    }
                });
        assertTrue(pumpUntil(() -> status.get() != null));

        final AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A crash on a background thread would otherwise not fail the test, so the default handler
        // records it instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            sync();
            // The downloads run one after the other: this runs after the picture's
            final CountDownLatch downloaded = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(downloaded::countDown);
            // Bounded at 20 seconds so a stuck download fails the test instead of hanging it.
            assertTrue(downloaded.await(20, TimeUnit.SECONDS));
            Thread.sleep(200);
        } finally {
            // Restored in finally so other tests run with the usual handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertNull(crash.get());
        // The broken picture must not be left in the attachments folder.
        assertFalse(stored.exists());
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        new SendGCMTokenService(app).onTokenRefresh();

        final String token = FirebaseInstanceId.getInstance().getToken();
        // The token is fetched again and the test polls until the server holds it for user_id 1.
        assertTrue(pumpUntil(() -> serverHasToken(token)));
    }

    @Test
    public void commandsAreReadFromTheServer() {
        new CommandSynchronizer().synchronize(app);

        // The server's fixture has four commands, and this is the title of the first.
        assertEquals(4, app.getCommands().size());
        assertEquals("Pauze gestart", app.getCommands().get(0).getTitle());
    }

    @Test
    public void questionpathSettingsAreReadFromTheServer() {
        // Both flags start opposite to the server's values, so the assertions prove they were
        // overwritten.
        Config.loading_questionpath_enabled = false;
        Config.unloading_questionpath_enabled = true;

        new QuestionpathSynchronizer().synchronize();

        assertTrue(Config.loading_questionpath_enabled);
        assertFalse(Config.unloading_questionpath_enabled);
    }

    @Test
    public void toolboxDocumentsAreReadFromTheServer() {
        new ToolboxSynchronizer().synchronize(app);

        // The first directory carries both a document and a subdirectory, so one fixture tree
        // checks both levels.
        Directory handbooks = app.getDirectories().get(0);
        assertEquals("Handboeken", handbooks.getName());
        assertEquals("veiligheid.txt", handbooks.getDocuments().get(0).getName());
        assertEquals("Formulieren", handbooks.getSubDirectories().get(0).getName());
    }

    /**
     * Linear search by "id" under the server's lock; null when no row matches. The returned object
     * is the server's own, so callers read it after the lock is released.
     */
    private static JsonObject serverRow(String table, int id) {
        synchronized (server.state()) {
            for (JsonElement row : server.state().getAsJsonArray(table)) {
                if (row.getAsJsonObject().get("id").getAsInt() == id) {
                    return row.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static boolean serverHasToken(String token) {
        synchronized (server.state()) {
            for (JsonElement row : server.state().getAsJsonArray("push_tokens")) {
                // user_id is compared as a string, so it matches whether the server stored it as a
                // number or as text.
                if (row.getAsJsonObject().get("user_id").getAsString().equals("1")
                        && row.getAsJsonObject().get("token").getAsString().equals(token)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The first column of the first row, or null. */
    private static String query(String sql) {
        Cursor cursor = DbHelper.INSTANCE.getDbHelper().getReadableDatabase().rawQuery(sql, null);
        try {
            // getString also returns numeric results as text, so COUNT(*) comes back as, for
            // example, "7".
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally so a failing query leaves no cursor open behind the test.
            cursor.close();
        }
    }
}
