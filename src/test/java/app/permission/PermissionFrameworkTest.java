/*
 * Asks PermissionHelper's shared instance for a permission, records each callback event as a
 * string in the order heard, then compares the list. A refusal from PermissionActivity reports
 * denied then complete 2. A request from the Application context launches PermissionHolderActivity
 * in a new task, and its grant reports granted then complete 1. A request whose holder activity is
 * never built reports only error 5, after about five seconds.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.permission2.ActionCallback;
import app.permission2.PermissionCallback;
import app.permission2.PermissionHelper;
import arch.talent.permissions.PermissionHolderActivity;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.activity.PermissionActivity;

/**
 * The permission framework's answers, asked through PermissionHelper as the screens ask: a refusal
 * from an activity, and a request from a context that is no activity (run by the holder activity).
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionFrameworkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one line here; JUnit builds a new test instance per test method, so
     * every test starts with an empty list.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Records only a label per event: onGranted keeps the allGranted flag, and onDenied keeps only
     * the requested list.
     */
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted(int requestCode, List<String> permissions, boolean allGranted) {
            heard.add("granted " + permissions + " " + allGranted);
        }

        @Override
        public void onDenied(int requestCode, List<String> permissions, List<String> deniedPermissions) {
            heard.add("denied " + permissions);
            // The superclass's own denied handling still runs after the event is recorded.
            super.onDenied(requestCode, permissions, deniedPermissions);
        }

        @Override
        public void onComplete(int code) {
            heard.add("complete " + code);
        }

        @Override
        public void onError(int code) {
            heard.add("error " + code);
        }
    };

    /**
     * Advances the main looper's fake clock, running every task that falls due within that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void refusedRuntimePermissionReportsDeniedAndCompletes() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionHelper.HelperHolder.INSTANCE.requestPermission(activity, Manifest.permission.RECORD_AUDIO,
                new ActionCallback(), callback, "why");
        idle(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, the refusal the framework must turn into denied
        // and then complete 2.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        idle(100);
        assertEquals("[denied [android.permission.RECORD_AUDIO], complete 2]", heard.toString());
        assertEquals(app.getString(R.string.permission_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestFromNonActivityContextRunsInHolderActivity() {
        PermissionHelper.HelperHolder.INSTANCE.requestPermission(app, Manifest.permission.RECORD_AUDIO,
                new ActionCallback(), callback, "why");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHolderActivity.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The holder is built from the very intent the helper started, and it has asked for the
        // permission by the end of setup.
        PermissionHolderActivity holder = Robolectric.buildActivity(PermissionHolderActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(holder).getLastRequestedPermission();
        // Granting on the application shadow first keeps later self-checks consistent with the 0
        // (PERMISSION_GRANTED) result passed next.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        holder.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        idle(6000); // past the 5 s timeout, which no longer applies
        assertEquals("[granted [android.permission.RECORD_AUDIO] true, complete 1]", heard.toString());
        assertTrue(holder.isFinishing());
    }

    @Test
    public void requestNoHolderTakesTimesOutWithError() {
        PermissionHelper.HelperHolder.INSTANCE.requestPermission(app, Manifest.permission.READ_CONTACTS,
                new ActionCallback(), callback, "why");
        // Nothing may be reported at 4900 ms; by 5100 ms the lone error 5 has arrived, because no
        // holder activity ever picked the request up.
        idle(4900);
        assertTrue(heard.isEmpty());
        idle(200);
        assertEquals("[error 5]", heard.toString());
    }
}
