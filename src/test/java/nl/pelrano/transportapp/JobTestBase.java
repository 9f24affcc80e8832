package nl.pelrano.transportapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import nl.pelrano.transportapp.businesslayer.users.AuthorisationManager;
import nl.pelrano.transportapp.screens.activities.LoginActivity;
import nl.pelrano.transportapp.synchronisation.SyncEngine;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/**
 * What the job tests share: the stub server on a free loopback port with the app pointed at it, a driver signed in
 * through the sign-in screen, a sync run to its end, and the main looper pumped until the app's callbacks arrived.
 * Subclasses run with the RobolectricTestRunner.
 */
public abstract class JobTestBase {
    /** The seeded driver (not charter) and the seeded charter driver of stubs/server/data.json. */
    protected static final String DRIVER = "jan@example.nl";
    protected static final String DRIVER_PASSWORD = "welkom123";
    protected static final String CHARTER = "piet@example.nl";
    protected static final String CHARTER_PASSWORD = "geheim456";

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("transportapp.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with short sleeps for the background threads, until the condition holds (20 s at most). */
    protected static boolean pumpUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Signs in on the launcher's sign-in screen and waits until the app holds the signed-in user. */
    protected static void signIn(String email, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_form_email_input)).setText(email);
        ((EditText) login.findViewById(R.id.login_form_password_input)).setText(password);
        login.findViewById(R.id.login_signin_button).performClick();
        assertTrue(pumpUntil(() -> new AuthorisationManager(app()).isSignedin()));
        shadowOf(login).getNextStartedActivity();
    }

    /** Runs the app's table sync, after the ones the start began (they share the downloaded files), to its end. */
    protected static void sync() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        waitWhileSyncing();
        final AtomicBoolean done = new AtomicBoolean();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        };
        app().registerReceiver(receiver, new IntentFilter(SyncConfig.INSTANCE.getSyncCompleteIntentAction()),
                Context.RECEIVER_NOT_EXPORTED);
        new SyncEngine(app()).Start();
        assertTrue(pumpUntil(done::get));
        app().unregisterReceiver(receiver);
    }

    /** Waits until no sync thread of the SyncEngine runs. */
    protected static void waitWhileSyncing() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            Thread.sleep(100);
        } while (syncRunning() && System.currentTimeMillis() < end);
    }

    /** Switches the phone's network on (Wi-Fi) or off. */
    public static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (on) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** A loopback port that nothing listens on. */
    public static int closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }

    /** Gives the phone the maps app that the app asks for, showing geo: places. */
    public static void installMapsApp() {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(maps, geo);
    }

    /** Whether a thread of the app's SyncEngine is still at work. */
    public static boolean syncRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement element : stack) {
                if (element.getClassName().equals(SyncEngine.class.getName() + "$SyncTask")) {
                    return true;
                }
            }
        }
        return false;
    }
}
