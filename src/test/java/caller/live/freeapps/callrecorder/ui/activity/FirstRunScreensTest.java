/*
 * Robolectric tests that start the first-run screens from the intents the app really receives: the
 * splash from the resolved launcher entry, and the permission screen from the intent the main
 * screen's tip bar records. launch() builds and resumes the splash, then drains the main looper so
 * posted fragment work has run. answerChain plays the user through the permission chain one
 * pending prompt per round. The tests share process-wide state: granted permissions on the
 * application shadow, ShadowSettings' overlay flag, Settings.Secure values and
 * Build.VERSION.SDK_INT. The test that changes the last two restores them in a finally block.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.guide.GuideFragment;
import app.guide.GuideProgressFragment;
import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.R;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.statistical.privacy.PrivacyManager;

/**
 * The first-run screens started as Android starts them: the splash from the launcher intent, the
 * permission screen from the main screen's tip bar. (The consent path itself is in AppStartTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScreensTest {

    /**
     * Robolectric's application object for the running test; shared preferences, permission grants
     * and started-activity records all go through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the launcher intent limited to this package and resolves the first matching activity;
     * get(0) throws if the manifest declares none. The intent carries the resolved class name, but
     * the activity built is always SplashActivity. setup() runs create, start, resume and visible;
     * the idle afterwards runs what those steps posted.
     */
    private ActivityController<SplashActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Moves the main looper's clock forward by the given milliseconds, running every task that
     * falls due within that time, so delayed posts can fire.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void splashWithConsentFillsTheBarThenOpensMain() {
        // commit() writes synchronously, so the consent flag is in place before the splash reads
        // it; with consent the splash shows the progress fragment and not the permission guide.
        app.getSharedPreferences(PrivacyManager.PREFS, 0).edit().putBoolean(PrivacyManager.KEY_AGREED, true).commit();
        SplashActivity splash = launch().get();
        // Without the consent flag, the same container holds GuideFragment instead (see the guide
        // tests below).
        assertTrue(splash.getSupportFragmentManager().findFragmentById(R.id.container) instanceof GuideProgressFragment);
        ProgressBar bar = splash.findViewById(R.id.progress_bar);
        // Robolectric's choreographer advances the clock frame by frame while the bar animates,
        // so the 10 s fill and the refresh posted for its end have both run by now.
        assertTrue(SystemClock.uptimeMillis() >= 10000);
        // A full bar means the fill ran to its end; the next two lines check that the posted
        // refresh then started MainActivity and closed the splash.
        assertEquals(100, bar.getProgress());
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // started activity is read only once.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLeaveAskedWhilePausedWaitsForResume() {
        // No consent flag is written here, so the splash holds the guide. The refresh called while
        // paused must not leave yet, and the resume must then carry out the stored leave.
        ActivityController<SplashActivity> controller = launch();
        controller.pause();
        controller.get().refresh(); // as the guide's animation end calls it
        assertFalse(controller.get().isFinishing());
        controller.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Robolectric does no layout on its own, so the list is measured and laid out at 1080x1920 to
     * bind its rows. findViewHolderForAdapterPosition returns null for an unbound row, and the
     * chained call would then throw. Row indexes follow the list order in the comment below, so 1
     * is microphone, 3 contacts and 5 overlay.
     */
    private static View mark(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.view_grant_mark);
    }

    @Test
    public void guideRowsShowGrantMarksAndRecheckOnResume() {
        ActivityController<SplashActivity> controller = launch();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof GuideFragment);
        RecyclerView list = controller.get().findViewById(R.id.rv_permission_list);
        // dialer, microphone, storage, contacts, phone, overlay (no listener row on API 35)
        assertEquals(6, list.getAdapter().getItemCount());
        // RECORD_AUDIO is not granted at launch, so the microphone row has no mark.
        assertNotEquals(View.VISIBLE, mark(list, 1).getVisibility());

        // The microphone and overlay grants change while the screen is paused, so only the
        // re-check on resume can show them. idle(100) runs anything that resume posts.
        controller.pause();
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ShadowSettings.setCanDrawOverlays(true);
        controller.resume();
        idle(100);
        assertEquals(View.VISIBLE, mark(list, 1).getVisibility());
        assertEquals(View.VISIBLE, mark(list, 5).getVisibility());
        // Contacts stays ungranted, so its row keeps no mark; each row is checked on its own.
        assertNotEquals(View.VISIBLE, mark(list, 3).getVisibility());
    }

    @Test
    public void guidePolicyLinksOpenPrivacyAndTermsDialogs() {
        SplashActivity splash = launch().get();
        TextView policy = splash.findViewById(R.id.tv_policy);
        // The policy text is expected to carry exactly two ClickableSpans: index 0 opens the
        // privacy dialog and index 1 the terms dialog.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(policy);
            // getLatestDialog returns the dialog shown most recently. It is dismissed at the end
            // of each pass, so the second link's dialog is checked on its own.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            String title = String.valueOf(shadowOf((AlertDialog) dialog).getTitle());
            assertEquals(splash.getString(i == 0 ? R.string.privacy_policy : R.string.terms_and_conditions), title);
            dialog.dismiss();
        }
        // Opening and closing the policy dialogs leaves the splash open.
        assertFalse(splash.isFinishing());
    }

    /** Opens PermissionActivity the way the main screen's tip bar does. */
    private ActivityController<PermissionActivity> openFromTipBar() {
        // MainActivity is built with no extras; the tip bar is expected to be visible because no
        // permissions are granted yet.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tip = main.findViewById(R.id.permissionTipView);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        // The click may start more than one activity, so the queue is read until a
        // PermissionActivity intent turns up or the queue is empty. Intents without a component
        // are skipped rather than dereferenced.
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (started != null && !PermissionActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        assertNotNull(started);
        // The tip bar marks its origin with from=2; the destroy event checked in a later test
        // reports it as from=main.
        assertEquals(2, started.getIntExtra("from", -1));
        return Robolectric.buildActivity(PermissionActivity.class, started).setup();
    }

    /** Answers what the permission chain asks, as a user who allows (or refuses) everything. */
    static void answerChain(FragmentActivity activity, boolean allow) {
        // Each round runs at most one answer.
        ShadowActivity shadow = shadowOf(activity);
        // Holds the last request answered; requests are compared by identity, because
        // getLastRequestedPermission keeps returning the same request until a new one is made.
        ShadowActivity.PermissionsRequest answered = null;
        // The loop runs at most 30 rounds of 600 ms each, 18 s of looper time, and stops early
        // once the activity is finishing. A round with nothing pending only lets time pass.
        for (int step = 0; step < 30 && !activity.isFinishing(); step++) {
            idle(600);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // isShowing is checked because a dismissed dialog is still returned as the latest one,
            // and clicking it again would answer a prompt twice.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(allow ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                if (allow) {
                    // The grant goes to the shadow before the callback, so the screen's own
                    // permission checks agree with the results it receives.
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                }
                int[] results = new int[asked.requestedPermissions.length];
                // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED, one entry
                // per requested permission.
                java.util.Arrays.fill(results, allow ? 0 : -1);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                continue;
            }
            // This is reached only when there is no visible dialog and no new permission request;
            // a pending startActivityForResult is answered next.
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            if (forResult == null) {
                continue;
            }
            String action = String.valueOf(forResult.intent.getAction());
            // Setting the overlay flag before the result is delivered lets the screen's
            // canDrawOverlays check pass when it re-checks.
            if (allow && action.equals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
                ShadowSettings.setCanDrawOverlays(true);
            } else if (allow && (action.equals(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER) || action.contains("REQUEST_ROLE"))) {
                shadowOf(activity.getSystemService(TelecomManager.class)).setDefaultDialerPackage(activity.getPackageName());
            }
            // receiveResult hands the result to the activity's onActivityResult for the request
            // that this intent started.
            shadow.receiveResult(forResult.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }

    @Test
    public void permissionScreenConfirmRunsTheChainAndFinishesWhenAllGranted() {
        // Contacts is granted in advance, so the contacts row (3) starts checked while the
        // microphone row (1) does not.
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        PermissionActivity screen = openFromTipBar().get();
        RecyclerView rows = screen.findViewById(R.id.recycle_view);
        assertEquals(6, rows.getAdapter().getItemCount());
        assertFalse(((CompoundButton) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.is_permission)).isChecked());
        assertTrue(((CompoundButton) rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.is_permission)).isChecked());

        // Confirm starts the chain; after everything is allowed the screen finishes on its own.
        screen.findViewById(R.id.confirm).performClick();
        answerChain(screen, true);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void permissionScreenWithARefusalStaysOpenAndShowsWhatIsMissing() {
        // Nothing is granted in advance, and every prompt is refused.
        PermissionActivity screen = openFromTipBar().get();
        screen.findViewById(R.id.confirm).performClick();
        answerChain(screen, false);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.permission_cancelled), ShadowToast.getTextOfLatestToast());
        // permissionItems is read directly; after the refusals, no row may report hasGranted.
        for (int row = 0; row < screen.permissionItems.size(); row++) {
            assertFalse(screen.permissionItems.get(row).hasGranted);
        }
    }

    @Test
    public void permissionScreenRechecksRowsOnResume() {
        ActivityController<PermissionActivity> controller = openFromTipBar();
        // The phone-state grant arrives while paused, so row 4 (phone) can be checked only by the
        // re-check on resume.
        controller.pause();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        controller.resume();
        RecyclerView rows = controller.get().findViewById(R.id.recycle_view);
        // The same measure and layout as in mark(), so the row's view holder exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertTrue(((CompoundButton) rows.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.is_permission)).isChecked());
    }

    @Test
    public void permissionScreenCancelAndBackFinish() {
        ActivityController<PermissionActivity> controller = openFromTipBar();
        controller.get().findViewById(R.id.cancel).performClick();
        assertTrue(controller.get().isFinishing());
        // Only the destroy records permission_pv_destroy, so the lifecycle runs to the end before
        // the last event is read.
        controller.pause().stop().destroy();
        String last = StatisticalManager.getInstance().events.get(StatisticalManager.getInstance().events.size() - 1);
        assertTrue(last, last.startsWith("permission_pv_destroy") && last.contains("from=main"));

        // A second screen is started directly with from=2, to check that Back finishes it as well.
        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class,
                new Intent(app, PermissionActivity.class).putExtra("from", 2)).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /** The listener step waits in the system settings; a screen destroyed meanwhile is not started again. */
    @Test
    public void permissionScreenDestroyedDuringTheListenerStepIsNotStartedAgain() {
        // SDK_INT is a static field shared by all tests, so its value is kept here and restored in
        // the finally block.
        int sdk = Build.VERSION.SDK_INT;
        // the notification-listener step is asked for on API 21-25 and 28 only
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            // With every runtime permission granted and the app already the default dialer, the
            // chain needs only one dialog to be allowed before it reaches the listener step.
            shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS",
                    "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE");
            shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
            ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class,
                    new Intent(app, PermissionActivity.class).putExtra("from", 2)).setup();
            controller.get().findViewById(R.id.confirm).performClick();
            idle(600);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(600);
            // The listener step opens the system's notification-listener settings for a result,
            // and the screen waits there.
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                    shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
            // The screen is destroyed while it waits in the settings.
            controller.pause().stop().destroy();
            // Empties the application's started-activity queue, so the check below sees only
            // starts made after the destroy.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what was started before the destroy
            }
            // Enabling this app's listener service is the change the waiting step looks for; the
            // next second of looper time gives any check it scheduled the chance to fire.
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    app.getPackageName() + "/" + app.getPackageName() + ".service.NotificationListenerService");
            idle(1000);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // androidx keeps the last listener list it read: an empty one clears it for the next test
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
            // Restores the SDK level even when an assertion above has failed.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
