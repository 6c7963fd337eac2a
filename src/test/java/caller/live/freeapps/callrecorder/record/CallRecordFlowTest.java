/*
 * Runs whole phone calls through the app under Robolectric, with the test acting as the system.
 * setUp clears process-wide singletons, points the call-log repository at this application's
 * database session and installs a microphone source paced at real speed. startWatcher sends the
 * phone-state broadcast, and deliver hands every queued service intent to one controller per
 * service class, creating it when needed and dropping it once it stops itself. The tests move the
 * TelephonyManager shadow through RINGING, OFFHOOK and IDLE, calling deliver after each step and
 * settle after the end. They then check the WAV header, the stored rows, the notification and the
 * activities started, in the order they were started.
 */
package caller.live.freeapps.callrecorder.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.callrecorder.service.ActivityTracker;
import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.RecordStateChecker;
import app.callrecorder.service.ThreadHandlers;
import app.incall.core.CallStateNotifier;
import app.incall.core.PhoneStateMonitor;
import app.overlay.OverlayManager;
import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.notification.RecordNotifier;
import caller.live.freeapps.callrecorder.record.notification.NotifyActivity;
import caller.live.freeapps.callrecorder.record.service.CallRecService;
import caller.live.freeapps.callrecorder.service.NotificationListenerService;
import caller.live.freeapps.callrecorder.service.PhoneListenerService;
import caller.live.freeapps.callrecorder.service.call.BaseRecordService;
import caller.live.freeapps.callrecorder.service.daemon.RestartService;
import caller.live.freeapps.callrecorder.ui.activity.EndCallActivity;
import caller.live.freeapps.callrecorder.ui.activity.EndCallReminderActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import calllog.repository.CallLogRepository;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;
import com.renrafen.lib.callrecorder.util.WaveUtil;
import d.a.a.a.r.notification.NotificationPhoneDetector;

/**
 * Calls as Android runs them: a broadcast from the manifest starts the watcher, the phone state
 * comes from the TelephonyManager shadow, the microphone from a paced AudioRecord source, and every
 * service intent the app sends is handed to its service the way the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRecordFlowTest {

    private static final String NUMBER = "5551234";
    private Application app;
    private TelephonyManager tm;
    /**
     * One controller per service class name, as the system keeps one instance per service; deliver
     * reuses it for later intents.
     */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * Grows with each delivered command, so every onStartCommand gets a new start id.
     */
    private int startId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        tm = app.getSystemService(TelephonyManager.class);
        // Process-wide singletons outlive one test's Application here; a real process starts fresh.
        PhoneStateListenerManager.sInstance = null;
        CallStateNotifier.instance = null;
        PhoneStateMonitor.instance = null;
        OverlayManager.instance = null;
        ActivityTracker.getInstance().liveCount = 0;
        // Makes the repository read and write the database of this test's application rather than
        // a DAO kept from an earlier one.
        CallLogRepository.SingletonHolder.INSTANCE.callLogDao =
                ((CallerApplication) app).getDaoSession().getCallLogEntityDao();
        // A microphone that delivers 16 kHz 16-bit mono at about real speed: 20 ms per read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // 640 bytes is 320 samples of 16-bit mono; at 16000 samples a second that is 20
                // ms, which matches the sleep below.
                int n = Math.min(size, 640);
                for (int i = 0; i < n; i++) {
                    // A non-zero pattern, so the written samples are not silence.
                    data[offset + i] = (byte) (i * 7);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see that it
                    // was interrupted.
                    Thread.currentThread().interrupt();
                }
                return n;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // Later tests get the default microphone back unless they install their own source.
        ShadowAudioRecord.clearSource();
        for (ServiceController<? extends Service> c : running.values()) {
            // Services still running at the end are destroyed, so none outlives this test.
            c.destroy();
        }
        // Waits at most 5 s for an empty task on the recording executor; get throws if it has not
        // run by then.
        BaseRecordService.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    /**
     * With storage false only the microphone and phone-state permissions are granted, which the
     * no-storage test relies on.
     */
    private void grant(boolean storage) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        if (storage) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /** The system's part: each started service intent goes to its running instance, or creates one. */
    private void deliver() {
        // Runs main-thread work first, such as receivers that start services, so their intents are
        // in the queue.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(name);
            if (c == null) {
                try {
                    // The service is created from the class named in the intent, only when no
                    // instance is running.
                    c = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                running.put(name, c);
            }
            // Each intent reaches the running instance through onStartCommand with flags 0 and the
            // next start id.
            c.withIntent(intent).startCommand(0, ++startId);
            // A service that called stopSelf is destroyed and forgotten, so its next intent
            // creates a new instance.
            if (shadowOf(c.get()).isStoppedBySelf()) {
                c.destroy();
                running.remove(name);
            }
            // Work posted by the command may start more services; idling here lets the loop pick
            // them up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void startWatcher() {
        // The manifest's phone-state receiver reacts to this broadcast by asking for the watcher
        // service, which deliver then starts.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        deliver();
    }

    /** Lets the database thread and then the main thread run what the end of a call posted. */
    private void settle() throws Exception {
        // Waits at most 5 s for an empty task on the recording executor before the database looper
        // and then the main looper are idled.
        BaseRecordService.executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
        shadowOf(ThreadHandlers.dbHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextActivity(Class<?> type) {
        // Takes the next started activity, so callers must check activities in the order they were
        // started.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void phoneStateBroadcastStartsTheWatcher() {
        startWatcher();
        ServiceController<? extends Service> pls = running.get(PhoneListenerService.class.getName());
        // The phone-state broadcast alone brought PhoneListenerService up.
        assertNotNull(pls);
        // Foreground (target 29 on Android 15), listening to the call state, with the time ticker.
        assertNotNull(shadowOf(pls.get()).getLastForegroundNotification());
        assertNotNull(shadowOf(tm).getListener());
        // A receiver for the minute tick is registered while the watcher runs.
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_TIME_TICK)).isEmpty());
        // A minute passes: the ticker asks the end-call ad cache to preload (no ad fills here).
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answeredCallIsRecordedToWavAndLogged() throws Exception {
        grant(true);
        startWatcher();
        // RINGING with a number and then OFFHOOK is an answered incoming call, which starts the
        // recorder.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        assertNotNull(running.get(CallRecService.class.getName()));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The recording notification uses id 2, which the later steps read back.
        assertEquals(RecordNotifier.Status.RECORDING, RecordNotifier.lastStatus);
        assertNotNull(shadowOf(nm).getNotification(2));

        // Wait for real samples on disk, with duration ticks on the main looper.
        File dir = new File(app.getCacheDir(), "caller_recorder");
        // Polls for at most 5 s until the folder holds exactly one file longer than 44 + 3200
        // bytes: 3200 bytes is 100 ms at 32000 bytes a second, five 20 ms reads.
        long deadline = System.currentTimeMillis() + 5000;
        File wav = null;
        while ((wav == null || wav.length() <= 44 + 3200) && System.currentTimeMillis() < deadline) {
            File[] files = dir.listFiles();
            wav = files != null && files.length == 1 ? files[0] : null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(wav);
        // Without a contact name the file name starts with recorder_, then the number.
        assertTrue(wav.getName(), wav.getName().startsWith("recorder_" + NUMBER + "_"));

        // IDLE ends the call; deliver hands the stop to the recorder and settle runs what it
        // posted.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        assertNull("CallRecService stopped itself", running.get(CallRecService.class.getName()));

        byte[] h = new byte[44];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(h);
        }
        // The WAV header is little-endian; the offsets below are the fields of the standard
        // 44-byte RIFF/WAVE header.
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(h, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size counts everything after its first 8 bytes.
        assertEquals(wav.length() - 8, b.getInt(4));
        assertEquals("WAVEfmt ", new String(h, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(1, b.getShort(22));
        assertEquals(16000, b.getInt(24));
        // Byte rate = 16000 samples a second × 1 channel × 2 bytes = 32000.
        assertEquals(32000, b.getInt(28));
        assertEquals(16, b.getShort(34));
        assertEquals("data", new String(h, 36, 4, StandardCharsets.US_ASCII));
        // The data size is everything after the 44-byte header.
        assertEquals(wav.length() - 44, b.getInt(40));

        // The finished call is stored once, with the WAV path, the number, a date and a positive
        // duration.
        List<CallLogInfo> rows = CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs();
        assertEquals(1, rows.size());
        assertEquals(wav.getAbsolutePath(), rows.get(0).getRecordFilePath());
        assertEquals(NUMBER, rows.get(0).getContactNumber());
        assertTrue(rows.get(0).getDate() > 0);
        assertTrue(rows.get(0).getRecordDuration() > 0);

        // The reminder screen is started with record_result 1 for this saved recording.
        Intent reminder = nextActivity(EndCallReminderActivity.class);
        assertEquals(1, reminder.getIntExtra("record_result", 0));
        // The reminder hands the record on to the end-call screen; closing that asks for RestartService,
        // which (no screen left) would end this process: it is not delivered here.
        Robolectric.buildActivity(EndCallReminderActivity.class, reminder).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent endCall = nextActivity(EndCallActivity.class);
        assertEquals(wav.getAbsolutePath(), ((CallLogInfo) endCall.getParcelableExtra("data")).getRecordFilePath());
        Robolectric.buildActivity(EndCallActivity.class, endCall).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent service;
        // Skips other started services until RestartService, the one closing the end-call screen
        // asks for.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (service != null && !service.getComponent().getClassName().equals(RestartService.class.getName()));
        assertNotNull("closing the end-call screen starts RestartService", service);

        // Tapping the "saved" notification opens the recording just made.
        Notification saved = shadowOf(nm).getNotification(2);
        // The notification's RemoteViews are inflated into a real view so its text can be read and
        // its container clicked.
        View shade = saved.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.fn_caller_Notification_saved),
                ((TextView) shade.findViewById(R.id.txt_status)).getText().toString());
        shade.findViewById(R.id.rl_notification_container).performClick();
        Intent tap = nextActivity(NotifyActivity.class);
        // The tap reaches NotifyActivity with the SAVED status in its "Status" extra.
        assertEquals(RecordNotifier.Status.SAVED, tap.getIntExtra("Status", -1));
        Robolectric.buildActivity(NotifyActivity.class, tap).create();
        // Creating NotifyActivity forwards to the detail of the same file and removes notification
        // 2.
        Intent detail = nextActivity(RecordDetailActivity.class);
        CallLogInfo shown = detail.getParcelableExtra("data");
        assertEquals(wav.getAbsolutePath(), shown.getRecordFilePath());
        assertNull(shadowOf(nm).getNotification(2));
    }

    @Test
    public void outgoingCallWithAutoRecordOffOnlyPingsAndLogsNoFile() throws Exception {
        grant(true);
        // With automatic recording off, the call is checked but nothing is recorded.
        AppPreferences.getEditor().putBoolean("IS_AUTO_AUDIO_RECORD_OPEN", false).commit();
        startWatcher();
        // Off-hook straight from idle: an outgoing call (the shadow passes no number then).
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        assertEquals(2, RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState);
        assertEquals(RecordNotifier.Status.INIT, RecordNotifier.lastStatus);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        // No file is written, but the call itself is still logged as the newest call-log row.
        assertEquals(12, nextActivity(EndCallReminderActivity.class).getIntExtra("record_result", 0));
        assertTrue(CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().isEmpty());
        CallLogInfo row = CallLogRepository.SingletonHolder.INSTANCE.getLatestCallLog();
        assertEquals("outgoing shows as 0 in the call list", 0, row.getCallType());
        assertEquals(app.getString(R.string.number_unknown), row.getContactNumber());
    }

    @Test
    public void callWithoutStoragePermissionStartsNoRecorder() throws Exception {
        // Only the microphone and phone-state permissions are granted here.
        grant(false);
        startWatcher();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        assertEquals(0, RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState);
        // No recorder service was created for this call.
        assertNull(running.get(CallRecService.class.getName()));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        assertEquals(14, nextActivity(EndCallReminderActivity.class).getIntExtra("record_result", 0));
    }

    @Test
    public void deadMicrophoneLeavesAnEmptyWavThatIsNotLogged() throws Exception {
        // Every read fails with ERROR_DEAD_OBJECT, so no sample ever reaches the file.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return AudioRecord.ERROR_DEAD_OBJECT;
            }
        });
        grant(true);
        startWatcher();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        // The recording file is created when the call is picked up, before any read has succeeded.
        File[] files = new File(app.getCacheDir(), "caller_recorder").listFiles();
        assertEquals(1, files.length);
        long deadline = System.currentTimeMillis() + 5000;
        // Waits at most 5 s for the 44 bytes kept for the header to be written.
        while (files[0].length() < 44 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        // The file keeps only its header, the status turns to ERROR and no recorded row is stored.
        assertEquals("header only", 44, files[0].length());
        assertEquals(RecordNotifier.Status.ERROR, RecordNotifier.lastStatus);
        assertTrue(CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().isEmpty());
        int result = nextActivity(EndCallReminderActivity.class).getIntExtra("record_result", 0);
        // Either of the two results is accepted for this case.
        assertTrue("not saved: " + result, result == 15 || result == 16);
    }

    @Test
    public void boundNotificationListenerKeepsTheWatcherRunning() {
        // Creating and binding the listener service turns the detector on.
        ServiceController<NotificationListenerService> nls =
                Robolectric.buildService(NotificationListenerService.class).create().bind();
        assertTrue(NotificationPhoneDetector.getInstance().enabled);
        // Binding also asked for PhoneListenerService, which deliver starts.
        deliver();
        assertNotNull(running.get(PhoneListenerService.class.getName()));
        // A posted notification asks for PhoneListenerService again, even with a null
        // notification.
        nls.get().onNotificationPosted(null);
        assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName()
                .equals(PhoneListenerService.class.getName()));
        // Unbinding turns the detector off again.
        nls.unbind();
        assertFalse(NotificationPhoneDetector.getInstance().enabled);
    }

    @Test
    public void wavHeaderTakesTheChannelMaskAndGivesTheDuration() throws Exception {
        // One second of 44.1 kHz 16-bit stereo behind a reserved header, as WavRecorder leaves it.
        File wav = new File(app.getCacheDir(), "stereo.wav");
        try (RandomAccessFile f = new RandomAccessFile(wav, "rw")) {
            // One second of 44.1 kHz stereo 16-bit: 44100 × 2 channels × 2 bytes = 176400 bytes of
            // zero PCM after 44 bytes kept for the header.
            f.setLength(44 + 176400);
        }
        WaveUtil.mergeHeaderToPcm(wav, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        byte[] h = new byte[44];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(h);
        }
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        // The stereo channel mask becomes 2 channels, block align is 2 channels × 2 bytes = 4, and
        // both the byte rate and the data size are 176400.
        assertEquals(2, b.getShort(22));
        assertEquals(176400, b.getInt(28));
        assertEquals(4, b.getShort(32));
        assertEquals(176400, b.getInt(40));
        // 176400 data bytes at 176400 bytes a second give 1000 ms.
        assertEquals(1000, WaveUtil.getMediaDuration(app, wav.getPath()));
        // Too short for a header: no duration, so BaseRecordService does not count it as saved.
        try (RandomAccessFile f = new RandomAccessFile(wav, "rw")) {
            f.setLength(20);
        }
        assertEquals(-1, WaveUtil.getMediaDuration(app, wav.getPath()));
    }

    @Test
    public void filtersDecideByDirectionAndContact() {
        grant(true);
        RecordStateChecker checker = RecordStateChecker.RecordStateCheckerHolder.INSTANCE;
        // Call type 1 keeps only one direction; the messages show that the boolean argument is
        // true for an outgoing call.
        AppPreferences.setContactCallType(1);
        checker.computeRecordState(app, true, NUMBER);
        assertEquals("incoming only skips outgoing", 2, checker.permissionState);
        checker.computeRecordState(app, false, NUMBER);
        assertEquals(1, checker.permissionState);
        AppPreferences.setContactCallType(2);
        checker.computeRecordState(app, false, NUMBER);
        assertEquals("outgoing only skips incoming", 2, checker.permissionState);
        // Call type 0 stops filtering by direction for the contact cases below.
        AppPreferences.setContactCallType(0);
        // Contacts only, without the contacts permission: nothing can be matched.
        AppPreferences.setContactFilterType(1);
        // Contact filter type 1 with no contacts permission gives the same state as a skipped
        // call.
        checker.computeRecordState(app, false, NUMBER);
        assertEquals(2, checker.permissionState);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Non-contacts only: a number with no contact is recorded.
        AppPreferences.setContactFilterType(2);
        // Contact filter type 2 with the contacts permission records this number.
        checker.computeRecordState(app, false, NUMBER);
        assertEquals(1, checker.permissionState);
    }

    @Test
    public void notificationTapStillOpensAfterTheStatusChanges() throws Exception {
        grant(true);
        AppPreferences.getEditor().putBoolean("IS_AUTO_AUDIO_RECORD_OPEN", false).commit();
        startWatcher();
        // An outgoing call with automatic recording off: the notification is built at the check
        // and updated when the call stops.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        nextActivity(EndCallReminderActivity.class);
        // Built at the ping (INIT), updated at the stop (ERROR): a tap on it still goes through.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        // Sending the notification's PendingIntent starts NotifyActivity with the status it now
        // shows.
        shown.contentIntent.send();
        assertEquals(RecordNotifier.Status.ERROR, nextActivity(NotifyActivity.class).getIntExtra("Status", -1));
    }

    @Test
    public void callEndingWhileTheFirstBufferIsReadIsSaved() throws Exception {
        // A microphone read blocks until its buffer is full: here 1.5 s a buffer.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read blocks 1.5 s and then returns at most 3200 bytes, 100 ms of 16 kHz
                // mono 16-bit audio.
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return Math.min(size, 3200);
            }
        });
        grant(true);
        startWatcher();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        File[] files = new File(app.getCacheDir(), "caller_recorder").listFiles();
        long deadline = System.currentTimeMillis() + 5000;
        // Only real time passes here; the call ends while the first blocking read is still
        // running.
        while (files[0].length() < 44 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        // The buffer read at the end still reaches the file, so the call counts as saved and is
        // logged once.
        assertTrue("samples on disk", files[0].length() > 44);
        assertEquals(RecordNotifier.Status.SAVED, RecordNotifier.lastStatus);
        assertEquals(1, CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().size());
    }

    /** The device's contacts: every number belongs to one contact, whose name holds a slash. */
    public static class SlashContact extends ContentProvider {
        /**
         * Serves any query with the same single row: contact 7, display name "Mom/Dad", no photo.
         */
        @Override public boolean onCreate() {
            return true;
        }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"contact_id", "display_name", "photo_uri"});
            cursor.addRow(new Object[] {7, "Mom/Dad", null});
            return cursor;
        }

        @Override public String getType(Uri uri) {
            return null;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void callFromAContactWithASlashInTheNameIsRecorded() throws Exception {
        grant(true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registered under the contacts authority, so the app's contact lookups during the call
        // reach this provider.
        Robolectric.setupContentProvider(SlashContact.class, ContactsContract.AUTHORITY);
        startWatcher();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        deliver();
        // The file is listed while the call is still off-hook, once the recorder has created it.
        File[] files = new File(app.getCacheDir(), "caller_recorder").listFiles();
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
        deliver();
        settle();
        assertEquals(1, files.length);
        // The slash in the contact name becomes an underscore, so the file name starts
        // recorder_Mom_Dad_ followed by the number.
        assertTrue(files[0].getName(), files[0].getName().startsWith("recorder_Mom_Dad_" + NUMBER + "_"));
    }
}
