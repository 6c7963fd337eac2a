/*
 * Robolectric tests that drive the settings, call-filter and about screens through real clicks and
 * check what they store and what they start. Screens are reached the way a user reaches them:
 * fromDrawer builds the main screen, taps an entry in its drawer header and returns the intent
 * that tap launched, and the next activity is built from that intent. Each filter choice is
 * checked two ways. The summary text on the settings screen must change once the filter screen's
 * result is delivered back to it. The shared RecordStateChecker singleton must give a different
 * decision, read from permissionState right after each computeRecordState call.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.RecordStateChecker;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AutoRecordingSettingTest {

    /** The main screen's drawer entry with the given id, as the user taps it. */
    private static Intent fromDrawer(int id) {
        // setup() takes the activity through create, start and resume, so the drawer and its
        // header view exist before they are searched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry is looked up in the first header view, not among menu items; performClick runs
        // its listener synchronously.
        main.navigationView.getHeaderView(0).findViewById(id).performClick();
        // Returns null if the tap started nothing, so callers would fail on the returned intent
        // rather than on an assertion.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void settingsRowOpensFiltersAndTheirResultRefreshesTheSummary() {
        Intent intent = fromDrawer(R.id.settings);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        TextView summary = settings.findViewById(R.id.setting_auto_recording_desc);
        // This is the summary for the filter's state before this test changes anything.
        assertEquals("All", summary.getText().toString());
        // the store supports subscriptions: the backup row shows and, unpaid and signed out, leads to the VIP page
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_auto_backup_wrapper).getVisibility());
        settings.findViewById(R.id.setting_auto_backup).performClick();
        Intent vip = shadowOf(settings).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("backup_not_logged_menu", vip.getStringExtra("referrer"));
        // Drains what the backup tap posted so the next tap on this screen is taken; the closing
        // note of this test gives the reason.
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.setting_auto_recording).performClick();
        // The row starts its screen for a result, so it is read with the for-result call; the
        // recorded intent is needed later to hand the result back.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AutoRecordingSettingActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the settings screen sent, so the filter screen sees any
        // extras attached to it.
        AutoRecordingSettingActivity filters = Robolectric.buildActivity(AutoRecordingSettingActivity.class, started.intent).setup().get();
        filters.findViewById(R.id.rb_filter_call_in).performClick();
        filters.findViewById(R.id.back).performClick();
        // Tapping back sets RESULT_OK, and the filter chosen above is saved before the result is
        // delivered.
        assertEquals(Activity.RESULT_OK, shadowOf(filters).getResultCode());

        // Robolectric does not pass results between separately built activities, so the result is
        // delivered by hand. The summary view was captured before this, so the next check shows
        // the same view being refreshed.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("All incoming calls", summary.getText().toString());
        // ButterKnife takes clicks again only once its posted re-enable has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChangedCallFilterChangesWhatTheRecorderDecides() {
        // Granted on the application, which is the context handed to the checker below; with them
        // granted, the first incoming call is recorded.
        shadowOf(CallerApplication.instance).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // One shared instance whose permissionState is overwritten by every computeRecordState
        // call, so each assertion reads only the latest decision.
        RecordStateChecker checker = RecordStateChecker.RecordStateCheckerHolder.INSTANCE;
        // the phone listener passes whether the call is outgoing; 1 records, 2 does not
        checker.computeRecordState(CallerApplication.instance, false, "5551234");
        assertEquals(1, checker.permissionState);

        // The controller is kept so that every later tap reaches the same filter screen.
        ActivityController<AutoRecordingSettingActivity> controller = Robolectric.buildActivity(AutoRecordingSettingActivity.class).setup();
        controller.get().findViewById(R.id.rb_filter_call_out).performClick();
        // With outgoing-only chosen, the same incoming call (false) now gives 2, while the
        // outgoing call (true) below still gives 1.
        checker.computeRecordState(CallerApplication.instance, false, "5551234");
        assertEquals(2, checker.permissionState);
        checker.computeRecordState(CallerApplication.instance, true, "5551234");
        assertEquals(1, checker.permissionState);

        // with contacts readable, "contacts only" is stored at once and a stranger's call is not recorded
        shadowOf(CallerApplication.instance).grantPermissions(Manifest.permission.READ_CONTACTS);
        controller.get().findViewById(R.id.rb_filter_contacts_in).performClick();
        checker.computeRecordState(CallerApplication.instance, true, "5551234");
        assertEquals(2, checker.permissionState);
        // Strangers-only turns the same outgoing call back to 1, the opposite of contacts-only for
        // this number.
        controller.get().findViewById(R.id.rb_filter_stranger_only).performClick();
        checker.computeRecordState(CallerApplication.instance, true, "5551234");
        assertEquals(1, checker.permissionState);

        // the master switch off: nothing is recorded
        controller.get().findViewById(R.id.switch_btn).performClick();
        checker.computeRecordState(CallerApplication.instance, true, "5551234");
        assertEquals(2, checker.permissionState);
    }

    @Test
    public void contactsOnlyFallsBackToAllWhenContactsAreDenied() {
        // READ_CONTACTS is not granted in this test, so choosing contacts-only leads to a
        // permission request.
        AutoRecordingSettingActivity filters = Robolectric.buildActivity(AutoRecordingSettingActivity.class).setup().get();
        filters.findViewById(R.id.rb_filter_contacts_in).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the choice stays while the request is open
        assertTrue(((RadioButton) filters.findViewById(R.id.rb_filter_contacts_in)).isChecked());
        // Null when nothing was requested, hence the non-null check before reading it.
        ShadowActivity.PermissionsRequest asked = shadowOf(filters).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        // Robolectric does not answer permission requests, so the callback is called directly with
        // the same request code and a denial.
        filters.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) filters.findViewById(R.id.rb_filter_contacts_all)).isChecked());
        // 0 is the stored contact filter that goes with the "all" button checked above.
        assertEquals(0, AppPreferences.getContactFilterType());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromDrawer(R.id.about)).setup().get();
        assertEquals("version 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_about_terms).performClick();
        // Only the action of the terms link is checked, not its address.
        assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
    }
}
