package phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.pelrano.transportapp.JobTestBase;
import nl.pelrano.transportapp.screens.activities.LoginActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone for the start command: starts the stub server, runs the app's launcher under Robolectric and plays the
 * phone's part and no more. It takes the steps of the system property {@code phone.steps}, separated by ';':
 * {@code tap:<id name, text or content description>}, {@code type:<id name>=<text>} (either target may end in
 * {@code @n}: the n-th such view in screen order), {@code back}, {@code camera} (answers the camera app's request with
 * a picture), {@code allow} (grants what the app last asked for), {@code offline} and {@code online}. After each step
 * it prints the screen's text, any toast and any intent handed to another program, and saves the screen as
 * target/phone/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneRun {

    private static StubServer server;
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private ShadowActivity.IntentForResult cameraRequest;
    private Activity cameraCaller;
    private int shot;

    /** Before the app is created, so its sync at start reaches the server. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("transportapp.url", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        File[] old = new File("target/phone").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // A phone with a camera, a telephone and a maps app
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        JobTestBase.installMapsApp();
        open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        show("start");
        String steps = System.getProperty("phone.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            perform(step);
            show(step);
        }
    }

    private void perform(String step) throws Exception {
        Activity top = top();
        if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.equals("camera")) {
            answerCamera();
        } else if (step.equals("allow")) {
            allow();
        } else if (step.equals("offline") || step.equals("online")) {
            // Off, the phone has no network and the server is out of reach
            JobTestBase.setNetwork(step.equals("online"));
            System.setProperty("transportapp.url", step.equals("online") ? server.getUrl()
                    : "http://localhost:" + JobTestBase.closedPort());
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            ((EditText) target(parts[0])).setText(parts[1]);
        } else if (step.startsWith("tap:")) {
            tap(target(step.substring(4)));
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

    /**
     * The view a step names (the n-th match of {@code name@n}): in the dialog, else on the screen, whose lists are
     * scrolled down, as a finger would, while it isn't there.
     */
    private View target(String target) {
        int n = 1;
        Matcher numbered = Pattern.compile("(.+)@(\\d+)").matcher(target);
        if (numbered.matches()) {
            target = numbered.group(1);
            n = Integer.parseInt(numbered.group(2));
        }
        List<View> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), target, found);
        }
        View screen = top().getWindow().getDecorView();
        while (found.size() < n) {
            found.clear();
            find(screen, target, found);
            if (found.size() < n && !scrollDown(screen)) {
                throw new IllegalArgumentException("no view: " + target + (n > 1 ? "@" + n : ""));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found.get(n - 1);
    }

    /** Scrolls each list or scroll view that can go further down by half its height; false when none could. */
    private boolean scrollDown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(1)) {
            if (view instanceof AbsListView) {
                ((AbsListView) view).scrollListBy(view.getHeight() / 2);
            } else {
                view.scrollBy(0, view.getHeight() / 2);
            }
            return true;
        }
        boolean scrolled = false;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrolled |= scrollDown(((ViewGroup) view).getChildAt(i));
        }
        return scrolled;
    }

    private void tap(View view) {
        View clickable = view;
        while (!clickable.isClickable() && clickable.getParent() instanceof View
                && !(clickable.getParent() instanceof AbsListView)) {
            clickable = (View) clickable.getParent();
        }
        if (!clickable.isClickable() && clickable.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) clickable.getParent();
            int position = list.getPositionForView(clickable);
            list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
        } else {
            clickable.performClick();
        }
    }

    /** Adds the shown views with that id name, text or content description to found, in screen order. */
    private void find(View view, String target, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = null;
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
                // a generated id has no name
            }
        }
        if (target.equals(name) || view instanceof TextView && target.contentEquals(((TextView) view).getText())
                || view.getContentDescription() != null && target.contentEquals(view.getContentDescription())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), target, found);
            }
        }
    }

    /** The permission dialog's part: grants what the app last asked for and hands the answer back. */
    private void allow() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("the app asked for no permission");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        System.out.println("[permission] allowed " + Arrays.toString(request.requestedPermissions));
    }

    private void answerCamera() throws Exception {
        if (cameraRequest == null) {
            throw new IllegalStateException("the app asked for no picture");
        }
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        Intent data = new Intent();
        Uri output = cameraRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } else {
            data.putExtra("data", picture);
        }
        shadowOf(cameraCaller).receiveResult(cameraRequest.intent, Activity.RESULT_OK, data);
        cameraRequest = null;
        System.out.println("[camera] answered with a picture");
    }

    private void open(Intent intent) {
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        screens.push(controller);
        settle();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock going along with the real time (animations end, timers fire), until the app's
     * callbacks have arrived and its table sync (if one runs) has ended, then follows started and finished screens.
     */
    private void settle() {
        long end = System.currentTimeMillis() + 30000;
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (followScreens() || (JobTestBase.syncRunning() && System.currentTimeMillis() < end)) {
                round = 0;
            }
        }
    }

    private boolean followScreens() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while (!screens.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(pkg)) {
                open(intent);
                changed = true;
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                cameraRequest = started;
                cameraCaller = top();
                System.out.println("[camera] the app asks for a picture (step: camera)");
            } else {
                System.out.println("[intent to another program] " + intent + " " + intent.getDataString() + " "
                        + intent.getExtras());
            }
        }
        while (!screens.isEmpty() && top().isFinishing()) {
            screens.pop().pause().stop().destroy();
            if (!screens.isEmpty()) {
                screens.peek().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    private Activity top() {
        return screens.peek().get();
    }

    private void show(String step) throws Exception {
        System.out.println("=== after: " + step + (screens.isEmpty() ? " (app closed)" : " - " + top().getClass().getSimpleName()));
        if (screens.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
        // Drawn first: a drawer's slide goes on while the screen is drawn, as on the phone
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        File dir = new File("target/phone");
        dir.mkdirs();
        File file = new File(dir, "screen-" + (shot++) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [screen] " + file.getPath());
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : (text.getHint() != null ? "(" + text.getHint() + ")" : "");
            if (!shown.isEmpty()) {
                String name = "";
                try {
                    name = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
                } catch (Exception ignored) {
                    // a generated id has no name
                }
                System.out.println(indent + shown.replace('\n', ' ') + name);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
