/*
 * Starts the app as a launcher would and plays a user who consents and grants everything, until
 * the app opens its main screen. The loopback Drive and risk servers run for the whole walk and
 * are stopped in a finally block. walkToMainScreen resolves the single launcher activity and taps
 * agree. It then loops, each step idling the main looper and answering one showing alert dialog,
 * one new permission request or one started activity, until an activity of the app's own package
 * starts; that activity must be MainActivity. show renders each screen reached to a numbered PNG,
 * and the NATIVE graphics mode is what lets its draw calls produce real pixels.
 */
package caller.live.freeapps.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import drive.server.DriveLoopbackServer;
import loopback.risk.RiskServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The app's start, as Android runs it and as a user moves on: the Application class from the
 * manifest, the activity that answers the launcher intent, the privacy consent and the permissions
 * it asks for, then the main screen. Prints which activity is up and saves a PNG of each screen
 * under target/screens/. It is also the README's start command, so it starts the loopback
 * replacements of the Drive and number-risk servers on the ports the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Counts the saved screenshots; it is pre-incremented, so the first file is numbered 1.
     */
    private int screen;

    @Test
    public void startsFromLauncherAndReachesMainScreen() throws Exception {
        File driveFolder = Files.createTempDirectory("drive").toFile();
        // The ports must match those the app's settings name, or the app's requests find no
        // server.
        DriveLoopbackServer drive = DriveLoopbackServer.start(driveFolder, 47521);
        RiskServer risk = new RiskServer(8089).start();
        // The finally block stops both servers even when an assertion in the walk fails, which
        // frees the ports for the next run.
        try {
            walkToMainScreen();
        } finally {
            drive.stop();
            risk.stop();
        }
    }

    private void walkToMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CallerApplication.class, app.getClass());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity must answer MAIN/LAUNCHER in the app's own package; its name is
        // then set on the intent, so the built activity receives a matching explicit intent.
        assertEquals(1, found.size());
        launcher.setClassName(app, found.get(0).activityInfo.name);

        Activity activity = Robolectric.buildActivity(
                Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        show(activity);

        // The first run asks for consent: agree, then answer each permission request as a user who grants it.
        View agree = activity.findViewById(R.id.tv_agree);
        assertNotNull(agree);
        agree.performClick();
        Intent next = null;
        ShadowActivity.PermissionsRequest answered = null;
        // At most 40 steps of 600 ms of fake time, 24 seconds in all; the loop stops as soon as
        // next is set.
        for (int step = 0; step < 40 && next == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            ShadowActivity shadow = shadowOf(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A visible alert dialog is handled first: its positive button stands for the user
            // allowing, and the step ends so the looper runs before the next check.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                System.out.println("allowed in the dialog");
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // getLastRequestedPermission keeps returning the same request, so answered remembers
            // it and each request is answered only once.
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                // A fresh int array is all zeros, one PERMISSION_GRANTED per requested permission.
                int[] results = new int[asked.requestedPermissions.length];
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                System.out.println("granted " + String.join(", ", asked.requestedPermissions));
                continue;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null) {
                continue;
            }
            // Fetched before the action checks, so that settings screens started for a result get
            // RESULT_OK below, after the state they grant has been set.
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            String action = String.valueOf(started.getAction());
            System.out.println("started " + (started.getComponent() != null ? started.getComponent().getClassName() : action));
            if (action.equals("android.content.pm.action.REQUEST_PERMISSIONS")) {
                continue; // the system's permission dialog, answered above
            } else if (action.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (action.equals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER) || action.contains("REQUEST_ROLE")) {
                // Either the dialer change or a role request is answered by making this app the
                // default dialer.
                shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
            } else if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                next = started;
                break;
            }
            // External screens started for a result, the overlay and dialer ones included, return
            // RESULT_OK with no data.
            if (forResult != null) {
                shadow.receiveResult(forResult.intent, Activity.RESULT_OK, null);
            }
        }
        assertNotNull("the guide moved on to no screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        show(main);
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission("android.permission.RECORD_AUDIO"));
    }

    private void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("up: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 frame; the EXACTLY specs force the decor view to that size, whatever
        // its content asks for.
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Files are named counter-dash-simple class name, so this test writes 1- for the launcher
        // activity and then 2-MainActivity.png; mkdirs creates target/screens when it is absent.
        try (FileOutputStream out = new FileOutputStream(new File(dir, (++screen) + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
