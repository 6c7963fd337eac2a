/*
 * Robolectric tests that follow the end of a call from the recorder's shared CallRecordInfo
 * singleton to the reminder screen, then the end-call screen, then whatever that screen's buttons
 * start. endCallIntentOfSavedRecording fills the singleton, calls showEndReminder and drains both
 * the database handler's looper and the main looper. Only then does it take the intent started
 * from the application. savedWav writes a small file into the cache directory, and appending
 * ".gone" to its path gives a path with no file. Each test builds the next screen from the intent
 * the previous one started, advancing the main looper's clock where a screen waits.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.TextView;

import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.ThreadHandlers;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.service.daemon.RestartService;
import caller.live.freeapps.callrecorder.ui.dialog.SatisfactionDialog;
import caller.live.freeapps.callrecorder.ui.view.EndCallInfoViewStyle1;
import caller.live.freeapps.callrecorder.ui.view.EndCallInfoViewStyle2;

import calllog.repository.CallLogRepository;

import com.google.android.exoplayer2.Player;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class EndCallScreensTest {

    /** The recorder's end of a call: the saved file goes into the log and the reminder is started. */
    private static Intent endCallIntentOfSavedRecording(String path) {
        CallerApplication app = CallerApplication.instance;
        CallRecordInfo record = CallRecordInfo.InstanceHolder.INSTANCE;
        record.phoneNumber = "5551234";
        // The start time is the current clock, so the logged call looks as if it has just ended.
        record.startTime = System.currentTimeMillis();
        record.filePath = path;
        record.showEndReminder(app, true, true, 3000, true);
        // Both loopers are drained so that the stored log entry and the reminder start both exist
        // before the intent is taken.
        shadowOf(ThreadHandlers.dbHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The reminder is started from the application context, so it is read from the
        // application's shadow rather than an activity's.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String savedWav() throws Exception {
        // Every test writes to the same fixed name, overwriting the file left by an earlier one.
        File wav = new File(CallerApplication.instance.getCacheDir(), "recorder_5551234.wav");
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // The file holds 1024 zero bytes; these tests check only its existence and path, never
            // its audio.
            out.write(new byte[1024]);
        }
        return wav.getPath();
    }

    @Test
    public void savedRecordingRemindsThenShowsThePlayerScreen() throws Exception {
        String path = savedWav();
        Intent reminder = endCallIntentOfSavedRecording(path);
        assertEquals(EndCallReminderActivity.class.getName(), reminder.getComponent().getClassName());
        // Reads back what the database handler wrote; the stored path must equal the path set on
        // the singleton.
        CallLogInfo stored = CallLogRepository.SingletonHolder.INSTANCE.getLatestCallLog();
        assertEquals(path, stored.getRecordFilePath());

        ActivityController<EndCallReminderActivity> controller =
                Robolectric.buildActivity(EndCallReminderActivity.class, reminder).setup();
        // Focus is given as the system would once the window shows, and one second of main-looper
        // time is then advanced for the reminder's delayed hand-off.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(EndCallActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        EndCallActivity endCall = Robolectric.buildActivity(EndCallActivity.class, next).setup().get();
        // An existing recording file gives Style1; the missing-file test below gets Style2.
        assertTrue(endCall.endCallInfoView instanceof EndCallInfoViewStyle1);
        assertEquals("5551234", ((TextView) endCall.findViewById(R.id.titleView)).getText().toString());
        endCall.findViewById(R.id.recordView).performClick();
        Intent records = shadowOf(endCall).getNextStartedActivity();
        assertEquals(RecordListActivity.class.getName(), records.getComponent().getClassName());
        // Compared by id, since the parceled extra is a separate object from the stored entry.
        assertEquals(stored.getId(), ((CallLogInfo) records.getParcelableExtra("data")).getId());

        // the player reports the end of the first playback: the satisfaction question follows
        ((EndCallInfoViewStyle1) endCall.endCallInfoView).audioPlayView.player.eventListener
                .onPlayerStateChanged(false, Player.STATE_ENDED);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SatisfactionDialog);
    }

    @Test
    public void lockedScreenWaitsForTheUserBeforeTheEndCallScreen() throws Exception {
        CallerApplication app = CallerApplication.instance;
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        ActivityController<EndCallReminderActivity> controller =
                Robolectric.buildActivity(EndCallReminderActivity.class, endCallIntentOfSavedRecording(savedWav())).setup();
        controller.windowFocusChanged(true);
        // Two seconds, twice the time that was enough when unlocked, and still nothing is started
        // and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(controller.get().isFinishing());

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        // The screen reacts to the user-present broadcast; one more second after it is enough to
        // move on.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(EndCallActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void missingFileGivesTheInfoStyleAndClosingStartsRestart() throws Exception {
        CallerApplication app = CallerApplication.instance;
        // with every permission the ad slot asks for, the end-call ad is requested
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        // Overlay permission and the default-dialer role are granted as well, so the end-call ad
        // request is made.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // The ".gone" suffix points the record at a file that was never written.
        Intent reminder = endCallIntentOfSavedRecording(savedWav() + ".gone");
        EndCallReminderActivity closed = Robolectric.buildActivity(EndCallReminderActivity.class, reminder).setup().get();
        // no recording was saved: the card says only that the call ended
        assertTrue(shadowOf(closed.getWindow().getDecorView()).innerText().contains("Call ended"));
        closed.findViewById(R.id.closeView).performClick();
        assertTrue(closed.isFinishing());
        // The end-call screen is built by hand from a copy of the reminder intent, retargeted to
        // EndCallActivity.
        Intent next = new Intent(reminder).setClass(app, EndCallActivity.class);
        ActivityController<EndCallActivity> controller = Robolectric.buildActivity(EndCallActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().endCallInfoView instanceof EndCallInfoViewStyle2);
        // the end-call ad slot gets no fill and folds away
        assertEquals(View.GONE, controller.get().mAdCloseTipsLayout.getAdContainer().getVisibility());

        controller.get().findViewById(R.id.ab_close_endcall).performClick();
        assertTrue(controller.get().isFinishing());
        // The full teardown runs first, then 100 ms of main-looper time, before the started
        // service is read.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RestartService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void callBackPlacesTheCallOnlyWithCallPermission() throws Exception {
        CallerApplication app = CallerApplication.instance;
        // Retargeting the reminder intent skips the reminder screen and keeps its extras.
        Intent next = endCallIntentOfSavedRecording(savedWav()).setClass(app, EndCallActivity.class);
        EndCallActivity endCall = Robolectric.buildActivity(EndCallActivity.class, next).setup().get();
        View call = endCall.findViewById(R.id.callView);
        call.performClick();
        // Without CALL_PHONE the tap only opens the dialer.
        assertEquals(Intent.ACTION_DIAL, shadowOf(endCall).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent placed = shadowOf(endCall).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        // The number comes from the singleton filled in by the helper.
        assertEquals("tel:5551234", placed.getDataString());
        endCall.findViewById(R.id.smsView).performClick();
        // The SMS button uses the smsto scheme with the same number.
        assertEquals("smsto:5551234", shadowOf(endCall).getNextStartedActivity().getDataString());
    }
}
