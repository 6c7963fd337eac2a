/*
 * Exercises MainActivity over call records inserted through CallLogRepository on the app's DB
 * thread, with Robolectric's loopers and clock driven by hand. setUp aligns the fake clock with
 * real time and clears the repository table and the BackupManager instance, both process-wide;
 * tearDown drains the main looper and destroys every activity open() built. The helpers chain:
 * record stores a row, settle runs both loopers until the row reaches the screen, open builds and
 * lays out MainActivity, and rows or rowOf read the RecyclerView's bound children. The tests check
 * day grouping, selection and delete, live updates, the drawer's entries, the backup icon and the
 * upload listener's removal.
 */
package caller.live.freeapps.callrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.callrecorder.service.ThreadHandlers;
import com.google.android.gms.auth.api.signin.SignInActivity;
import drive.backup.BackupManager;
import drive.upload.notifier.UploadNotifier;
import calllog.repository.CallLogRepository;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.AboutActivity;
import caller.live.freeapps.callrecorder.ui.activity.AutoBackupSettingActivity;
import caller.live.freeapps.callrecorder.ui.activity.PermissionActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.SettingActivity;
import caller.live.freeapps.callrecorder.ui.activity.VipActivity;

/**
 * The main screen as the app opens it (CallerAppUtils.openMainActivity's intent), over rows the
 * app stored through CallLogRepository on its database thread, as the recorder stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * One day in milliseconds, 86,400,000; records placed 2 or 3 DAYs back land under an older day
     * header than today's.
     */
    static final long DAY = 24L * 3600 * 1000;
    Application app;

    /**
     * Holds every controller open() builds, so tearDown can pause, stop and destroy it and no
     * activity outlives its test.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Done before any record is stored, so that dates built from now() and the app's own day
        // grouping agree on which day is today.
        alignClock();
        // the repository is a process-wide singleton: start each test from an empty table
        CallLogRepository.SingletonHolder.INSTANCE.callLogDao.deleteAll();
        // so is the backup manager: no earlier test's sign-in shows
        BackupManager.instance = null;
    }

    @After
    public void tearDown() {
        // Runs pending main-looper work first, so callbacks posted by the last test step land
        // before the activities are torn down.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** Stores a recorded call the way CallRecordInfo does: on the DB thread, through the repository. */
    static CallLogInfo record(String number, long date, String path) {
        CallLogInfo info = new CallLogInfo();
        info.setContactNumber(number);
        info.setCallType(1);
        info.setDate(date);
        info.setRecordFilePath(path);
        info.setRecordDuration(61000);
        // Calling settle right after the post makes the insert finish, and reach any list
        // observing it, before the caller goes on.
        ThreadHandlers.postDbTask(() -> CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(info));
        settle();
        return info;
    }

    /** Runs the main looper and the app's DB thread until both are idle (DB task -> main post -> ...). */
    static void settle() {
        // Each round runs the main looper and then the DB looper; four rounds plus the closing
        // main idle carry a chain of up to four DB tasks, each answered on the main thread.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(ThreadHandlers.dbHandler.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Grants these six permissions, allows overlays and makes this app the default dialer; with
     * all of them granted the main screen hides its permission tip, as the first test checks.
     */
    static void grantAll(Application app) {
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_CONTACTS",
                "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE");
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    /** The app reads the wall clock through Robolectric's fake one: set it to today's date. */
    static void alignClock() {
        // Moves the fake wall clock to the host's current instant, so dates built from now() fall
        // on the real calendar day.
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The time as the app sees it. */
    static long now() {
        // Reads the same fake clock the app reads, so a date such as now() - 60_000 sits one
        // minute before the app's present.
        return ShadowSystem.currentTimeMillis();
    }

    /** A mail app on the device, for the app's SENDTO mailto: intents. */
    static void mailApp(Application app) {
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "mail.app";
        ri.activityInfo.name = "mail.app.Compose";
        // Registers one activity resolving ACTION_SENDTO for a mailto: Uri, so the feedback entry
        // finds a mail app to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), ri);
    }

    /** A tap, then the main looper runs (ButterKnife's click debouncer re-arms there). */
    static void click(View v) {
        v.performClick();
        settle();
    }

    /**
     * Builds MainActivity from a plain explicit intent through setup, tracks its controller for
     * tearDown, lets the loaded rows reach the list, then lays it out so rows() sees bound
     * children.
     */
    MainActivity open() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        opened.add(c);
        settle();
        layout(c.get());
        return c.get();
    }

    static void layout(android.app.Activity a) {
        View root = a.getWindow().getDecorView();
        // 4000 px of height is far taller than a phone screen, so the RecyclerView binds a child
        // for every row of these short lists; rows() and rowOf only see bound children.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    /** About a second of frames: the drawer slides as it is drawn. */
    static void frames(android.app.Activity a) {
        // A throwaway 1080x1920 canvas: only the act of drawing matters here, not the pixels.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 1920, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            a.getWindow().getDecorView().draw(canvas);
        }
    }

    /** The rows on screen, top down: a header's title or a record's name. */
    static List<String> rows(MainActivity a) {
        // Lays out first, so adapter changes posted since the last pass are bound as children
        // before they are read.
        layout(a);
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.recycleView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i);
            TextView name = v.findViewById(R.id.name);
            TextView head = v.findViewById(R.id.titleView);
            // The name check comes first; a view with no name but with a titleView is a day header
            // and is listed as "# " plus its title.
            if (name != null) {
                out.add(name.getText().toString());
            } else if (head != null) {
                out.add("# " + head.getText());
            }
        }
        return out;
    }

    static View rowOf(MainActivity a, String name) {
        // Searches bound children only and matches the name text exactly; a missing row fails with
        // the current rows() listing in the message.
        RecyclerView rv = a.recycleView;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.name);
            if (t != null && name.contentEquals(t.getText())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + rows(a));
    }

    @Test
    public void listGroupsByDayNewestFirstAndTapOpensDetail() {
        grantAll(app);
        long now = now();
        record("5551001", now - 2 * DAY, "/sdcard/caller_recorder/a.wav");
        record("5551002", now - 60_000, "/sdcard/caller_recorder/b.wav");
        record("5551003", now - 120_000, "/sdcard/caller_recorder/c.wav");
        MainActivity a = open();

        assertEquals(View.GONE, a.permissionTipView.getVisibility());
        // The calls one and two minutes ago fall under today's header, newest first, and the call
        // two days back gets its own header: header, 5551002, 5551003, header, 5551001, five rows.
        List<String> rows = rows(a);
        assertEquals("# " + app.getString(R.string.today), rows.get(0));
        assertEquals("5551002", rows.get(1));
        assertEquals("5551003", rows.get(2));
        assertTrue(rows.get(3), rows.get(3).startsWith("# "));
        assertEquals("5551001", rows.get(4));
        assertEquals(5, rows.size());

        // Tapping a record row must open RecordDetailActivity with that row's CallLogInfo under
        // the data extra.
        click(rowOf(a, "5551002"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5551002", ((CallLogInfo) next.getParcelableExtra("data")).getContactNumber());
    }

    @Test
    public void permissionTipOpensPermissionScreen() {
        MainActivity a = open();
        // No grantAll here, so the tip shows; the view the test taps by its raw resource id must
        // open PermissionActivity with from set to 2.
        assertEquals(View.VISIBLE, a.permissionTipView.getVisibility());
        click(a.findViewById(2131362271));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("from", 0));
    }

    @Test
    public void longPressSelectsAndDeleteConfirmRemovesRows() {
        grantAll(app);
        long now = now();
        CallLogInfo ann = record("5552001", now - DAY, "/sdcard/caller_recorder/a.wav");
        record("5552002", now - 60_000, "/sdcard/caller_recorder/b.wav");
        record("5552003", now - 120_000, "/sdcard/caller_recorder/c.wav");
        MainActivity a = open();

        // A long press enters selection mode with that row selected, so the count shows 1.
        rowOf(a, "5552002").performLongClick();
        settle();
        assertEquals(View.VISIBLE, a.selectCountView.getVisibility());
        assertEquals("1", a.selectCountView.getText().toString());
        click(rowOf(a, "5552003"));
        settle();
        layout(a);
        assertEquals("2", a.selectCountView.getText().toString());
        // the tapped row itself is redrawn as selected (the adapter row sits below a header view)
        assertEquals(app.getColor(R.color.primary_light),
                ((android.graphics.drawable.ColorDrawable) rowOf(a, "5552003").getBackground()).getColor());
        // The checkbox is unchecked at 2 of 3 selected; one tap selects all three, and the next
        // clears the count to 0 and disables delete.
        assertFalse(a.checkbox.isChecked());
        click(a.checkbox);
        assertEquals("3", a.selectCountView.getText().toString());
        click(a.checkbox);
        assertEquals("0", a.selectCountView.getText().toString());
        assertFalse(a.deleteView.isEnabled());

        click(rowOf(a, "5552002"));
        click(rowOf(a, "5552001"));
        click(a.deleteView);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Delete", ((TextView) dialog.findViewById(R.id.titleView)).getText().toString());
        assertEquals("Delete recordings", ((TextView) dialog.findViewById(R.id.positive_tv)).getText().toString());
        // Closing the dialog through close_btn must delete nothing, so all three rows stay stored.
        click(dialog.findViewById(R.id.close_btn));
        assertFalse(dialog.isShowing());
        assertEquals(3, CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().size());

        // Confirming with 5552002 and 5552001 selected leaves only 5552003, shown as its header
        // plus one row, and the deleted record can no longer be found by its id.
        click(a.deleteView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv));
        settle();
        assertEquals(app.getString(R.string.notify_delete_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.selectCountView.getVisibility());
        List<CallLogInfo> left = CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs();
        assertEquals(1, left.size());
        assertEquals("5552003", left.get(0).getContactNumber());
        List<String> rows = rows(a);
        assertEquals(2, rows.size());
        assertEquals("5552003", rows.get(1));
        assertNull(CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(ann.getId())));
    }

    @Test
    public void listFollowsInsertsUpdatesAndDeletes() {
        grantAll(app);
        MainActivity a = open();
        // An empty table gives no rows, not even a header.
        assertTrue(rows(a).isEmpty());
        CallLogInfo dan = record("5553001", now(), "/sdcard/caller_recorder/d.wav");
        // Index 1, because index 0 is the header of the new record's day.
        assertEquals("5553001", rows(a).get(1));

        calllog.entity.CallLogRecord stored = CallLogRepository.SingletonHolder.INSTANCE.getRecordById(String.valueOf(dan.getId()));
        // 125000 ms is 125 s, shown as 02:05; the list must redraw the row after the DB-thread
        // update.
        stored.recordDuration = 125000;
        ThreadHandlers.postDbTask(() -> CallLogRepository.SingletonHolder.INSTANCE.updateCallLog(stored));
        settle();
        assertEquals("02:05", ((TextView) rowOf(a, "5553001").findViewById(R.id.duration)).getText().toString());

        // Deleting the day's only record must drop its header too, leaving no rows at all.
        ThreadHandlers.postDbTask(() -> CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(dan));
        settle();
        assertTrue(rows(a).toString(), rows(a).isEmpty());
    }

    @Test
    public void drawerOpensAndItsEntriesStartTheirScreens() {
        MainActivity a = open();
        // Opening and closing each wait through frames(), since isDrawerVisible follows the
        // slide's progress.
        click(a.mainNavView);
        frames(a);
        assertTrue(a.drawerLayout.isDrawerVisible(GravityCompat.START));
        // Back with the drawer open closes the drawer instead of finishing the activity.
        a.onBackPressed();
        frames(a);
        assertFalse(a.drawerLayout.isDrawerVisible(GravityCompat.START));
        assertFalse(a.isFinishing());

        View header = a.navigationView.getHeaderView(0);
        // the store supports subscriptions: the account row asks the user to sign in
        assertEquals(View.VISIBLE, header.findViewById(R.id.accountLayout).getVisibility());
        TextView account = header.findViewById(R.id.userName);
        assertEquals(app.getString(R.string.title_account_sign_in), account.getText().toString());
        click(header.findViewById(R.id.settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(header.findViewById(R.id.about));
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(header.findViewById(R.id.vip));
        Intent vip = shadowOf(a).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("menu", vip.getStringExtra("referrer"));
        // not VIP and not signed in: the backup entry leads to the VIP page
        click(header.findViewById(R.id.vipBackup));
        assertEquals("backup_not_logged_menu", shadowOf(a).getNextStartedActivity().getStringExtra("referrer"));

        // the account row signs in on the sign-in screen; the header then shows the account
        click(header.findViewById(R.id.accountImg));
        // The account row starts the sign-in screen for a result; the test builds that screen from
        // the same intent, presses its button and hands its result code and data back to the main
        // screen.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        signIn.signInButton.performClick();
        shadowOf(a).receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        settle();
        // The header then shows the signed-in account's display name as BackupManager reports it.
        assertEquals(BackupManager.getInstance(app).getGoogleSignInAccount().getDisplayName(), account.getText().toString());
        // signed in: the backup row opens the backup settings, where auto backup stays VIP-only
        click(header.findViewById(R.id.vipBackup));
        Intent backup = shadowOf(a).getNextStartedActivity();
        assertEquals(AutoBackupSettingActivity.class.getName(), backup.getComponent().getClassName());
        AutoBackupSettingActivity backupScreen = Robolectric.buildActivity(AutoBackupSettingActivity.class, backup).setup().get();
        // Signed in but not VIP: the no-VIP layout shows and the auto-backup switch cannot be
        // clicked.
        assertEquals(View.VISIBLE, backupScreen.loginNoVipLayout.getVisibility());
        assertFalse(backupScreen.switchView.isClickable());

        // The mail app is registered before the tap so the SENDTO intent resolves; the test then
        // reads the first address in EXTRA_EMAIL.
        mailApp(app);
        click(header.findViewById(R.id.feedBack));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("support@mailbox.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void deletingADaysOnlyRecordDropsItsHeader() {
        grantAll(app);
        long now = now();
        record("5557001", now - 60_000, "/sdcard/caller_recorder/a.wav");
        record("5557002", now - 120_000, "/sdcard/caller_recorder/b.wav");
        record("5557003", now - 3 * DAY, "/sdcard/caller_recorder/c.wav");
        MainActivity a = open();
        // Long-pressing selects only the record three days back, the single row under its day
        // header.
        rowOf(a, "5557003").performLongClick();
        settle();
        click(a.deleteView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv));
        // The old day's header goes with its record: today's header, 5557001 and 5557002 make
        // three rows, and two records stay stored.
        List<String> rows = rows(a);
        assertEquals(rows.toString(), 3, rows.size());
        assertEquals("5557002", rows.get(2));
        assertEquals(2, CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().size());
    }

    /** The store supports subscriptions, so the backup status icon shows outside selection mode. */
    @Test
    public void leavingSelectionBringsTheBackupIconBack() {
        grantAll(app);
        record("5557101", now() - 60_000, "/sdcard/caller_recorder/a.wav");
        MainActivity a = open();
        assertEquals(View.VISIBLE, a.backupStatusIv.getVisibility());
        rowOf(a, "5557101").performLongClick();
        settle();
        assertEquals(View.GONE, a.backupStatusIv.getVisibility());
        // Back in selection mode only leaves selection: the count hides, the icon returns and the
        // activity does not finish.
        a.onBackPressed();
        assertEquals(View.GONE, a.selectCountView.getVisibility());
        assertEquals(View.VISIBLE, a.backupStatusIv.getVisibility());
        assertFalse(a.isFinishing());
    }

    /** Not VIP, so auto backup is off: the upload listener registered in onCreate still goes at destroy. */
    @Test
    public void destroyedMainScreenLeavesNoUploadListener() {
        // Built directly rather than through open(), since this test destroys the activity itself
        // and tearDown must not destroy it again.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = c.get();
        // setup runs onCreate, which puts the activity in UploadNotifier's auto-upload listeners;
        // destroy must take it out.
        assertTrue(UploadNotifier.InstanceHolder.INSTANCE.autoUploadListeners.contains(a));
        c.pause().stop().destroy();
        assertFalse(UploadNotifier.InstanceHolder.INSTANCE.autoUploadListeners.contains(a));
    }
}
