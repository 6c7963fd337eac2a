/*
 * Drives the recording screens under Robolectric: each test stores call-log rows through
 * MainScreenTest.record, opens screens with start, and then checks views, started intents, dialogs
 * and preference values. start builds and sets up an activity, settles pending work, lays it out
 * and keeps its controller, and tearDown later pauses, stops and destroys each kept controller.
 * openDetail reaches the detail screen by tapping a row of MainActivity and starting the intent
 * that tap fired. setUp aligns the clock, grants permissions and empties the call-log table before
 * each test. The tests share the repository singleton, AppPreferences and ShadowDialog's latest
 * dialog, so the dialog checks compare identities before and after a call.
 */
package caller.live.freeapps.callrecorder;

import static caller.live.freeapps.callrecorder.MainScreenTest.click;
import static caller.live.freeapps.callrecorder.MainScreenTest.record;
import static caller.live.freeapps.callrecorder.MainScreenTest.rowOf;
import static caller.live.freeapps.callrecorder.MainScreenTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.callrecorder.service.AppPreferences;
import app.callrecorder.service.ThreadHandlers;
import app.util.CallerAppUtils;
import calllog.repository.CallLogRepository;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;
import caller.live.freeapps.callrecorder.ui.activity.RecordListActivity;
import caller.live.freeapps.callrecorder.ui.dialog.RecordFeedbackDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SatisfactionDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SpeakerSurveyDialog;
import com.renrafen.lib.callrecorder.util.WaveUtil;
import evaluation.RatingDialog;

/**
 * The record screens as the app reaches them: the detail from a tap on the main list, the list of
 * one number from the end-call screen's intent; recordings are WAV files written the way the
 * recorder writes them (PCM, then WaveUtil's header) and stored through CallLogRepository.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    Application app;
    /**
     * Controllers of the activities opened through start, in opening order, so that tearDown can
     * end the life of each of them.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Lines up the clock before rows are stored, because the tests derive every row's date
        // from MainScreenTest.now().
        MainScreenTest.alignClock();
        // The lists assert exact child counts, so rows left by an earlier test would change them.
        CallLogRepository.SingletonHolder.INSTANCE.callLogDao.deleteAll();
        MainScreenTest.grantAll(app);
    }

    @After
    public void tearDown() {
        // Runs work still posted to the main looper before any activity is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : opened) {
            // Takes each opened activity through the end of its lifecycle so that it does not
            // outlive this test.
            c.pause().stop().destroy();
        }
    }

    /** One second of 8 kHz mono 16-bit silence, as WavRecorder leaves it. */
    static String wav(String name) throws Exception {
        // The file goes to the caller_recorder folder under the app's cache directory, the same
        // folder the share test expects in the provider path.
        File dir = new File(CallerAppUtils.getCacheDirectory(), "caller_recorder");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes 44 zero bytes kept for the header, then 16000 bytes of PCM: 8000 samples × 2
            // bytes = one second at 8 kHz mono 16-bit.
            out.write(new byte[44 + 16000]);
        }
        // WaveUtil writes the header into the 44 reserved bytes from these format values, so the
        // player later reads a 1000 ms duration.
        WaveUtil.mergeHeaderToPcm(f, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        return f.getAbsolutePath();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() creates, starts, resumes and shows the activity before settle() runs what it
        // posted.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // Runs the queued loads, and layout then measures the views so RecyclerView children exist
        // for getChildCount.
        settle();
        MainScreenTest.layout(c.get());
        return c.get();
    }

    /** Main list -> tap the row of number -> the detail screen from the intent the app started. */
    RecordDetailActivity openDetail(String number) {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        click(rowOf(main, number));
        // The detail screen is built from the intent the row tap actually fired, so it gets
        // exactly the extras the app put there.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return start(RecordDetailActivity.class, intent);
    }

    @Test
    public void detailShowsTheRecordAndPlays() throws Exception {
        // The row is one hour old and points at a real one-second WAV, so the player can prepare
        // it.
        CallLogInfo info = record("5554001", MainScreenTest.now() - 3600_000, wav("p.wav"));
        RecordDetailActivity d = openDetail("5554001");
        assertEquals("5554001", d.numberView.getText().toString());
        assertEquals(View.INVISIBLE, d.nameView.getVisibility());
        // The pattern accepts a yyyy/MM/dd date, a token without spaces, an HH:mm time and a
        // trailing token; the text itself is the failure message.
        assertTrue(d.timeView.getText().toString(), d.timeView.getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\S+ \\d\\d:\\d\\d \\S+"));
        TextView end = d.findViewById(2131361993);
        assertEquals("01:01", end.getText().toString());

        // play, then pause before the looper runs: the playback thread cannot reach the end in between
        d.audioPlayView.actionView.performClick();
        // The first tap asks to play at once, and the inner ExoPlayer instance already exists
        // after it.
        assertTrue(d.audioPlayView.player.isPlayWhenReady());
        assertNotNull(d.audioPlayView.player.player);
        // The second click on the same action view pauses before the main looper has run anything
        // the player posted.
        d.audioPlayView.onViewClicked(d.audioPlayView.actionView);
        assertFalse(d.audioPlayView.player.player.getPlayWhenReady());
        // Gives the player at most 50 rounds of 100 ms of looper time plus 20 ms of real time to
        // reach STATE_READY while it stays paused.
        for (int i = 0; i < 50 && d.audioPlayView.player.player.getPlaybackState() != com.google.android.exoplayer2.Player.STATE_READY; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(com.google.android.exoplayer2.Player.STATE_READY, d.audioPlayView.player.player.getPlaybackState());
        // 1000 ms is the one second written by wav().
        assertEquals(1000, d.audioPlayView.player.player.getDuration());
        // A single play counts a single listen under this preference key.
        assertEquals(1, AppPreferences.getPrefs().getLong("get_before_vip_listen_times", 0));
        assertEquals(info.getId(), d.callLogInfo.getId());
    }

    @Test
    public void playbackToTheEndRewindsAndAsksOnce() throws Exception {
        // A one-minute-old row backed by a real one-second file, so playback can run to its end.
        record("5554003", MainScreenTest.now() - 60_000, wav("e.wav"));
        RecordDetailActivity d = openDetail("5554003");
        click(d.audioPlayView.actionView);
        com.google.android.exoplayer2.ExoPlayer p = d.audioPlayView.player.player;
        // Lets playback run to the end, at most 100 rounds, and stops as soon as the satisfaction
        // dialog has appeared.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof SatisfactionDialog); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof SatisfactionDialog);
        // Once playback ends, the player is paused and the progress bar is back at 0.
        assertFalse(p.getPlayWhenReady());
        assertEquals(0, d.audioPlayView.progressBar.getProgress());
        // The completed play is counted once.
        assertEquals(1, AppPreferences.getPrefs().getLong("audio_play_count", 0));
    }

    @Test
    public void detailSharesThroughTheFileProviderAndDeletesOnConfirm() throws Exception {
        String path = wav("s.wav");
        record("5554002", MainScreenTest.now() - 60_000, path);
        RecordDetailActivity d = openDetail("5554002");

        // This click is expected to start an ACTION_CHOOSER wrapping the send intent.
        click(d.findViewById(2131362340));
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The wrapped send intent carries the recording as a content URI through the app's file
        // provider, with a read grant on it.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("caller.live.freeapps.callrecorder.file_provider", uri.getAuthority());
        // Without this flag the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(uri.getPath(), uri.getPath().endsWith("/caller_recorder/s.wav"));

        // The same view is clicked twice: first the confirm dialog is dismissed with close_btn,
        // then confirmed with positive_tv.
        click(d.findViewById(2131361965));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Closing the dialog leaves the record and the screen untouched.
        click(confirm.findViewById(R.id.close_btn));
        assertFalse(d.isFinishing());
        click(d.findViewById(2131361965));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv));
        assertTrue(d.isFinishing());
        // After the confirm the screen finishes and the repository holds no recorded row.
        assertTrue(CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs().isEmpty());
    }

    @Test
    public void detailWithoutDataCloses() {
        // The intent has no "data" extra, so the screen has nothing to show and finishes as soon
        // as it is set up.
        RecordDetailActivity d = start(RecordDetailActivity.class, new Intent(app, RecordDetailActivity.class));
        assertTrue(d.isFinishing());
    }

    @Test
    public void recordListShowsOneNumbersRecordsAndOpensDetail() {
        long now = MainScreenTest.now();
        // Two rows for 5555001 and one for 5555999; the list built from newest must show only the
        // first two.
        record("5555001", now - 7_200_000, "/sdcard/caller_recorder/1.wav");
        CallLogInfo newest = record("5555001", now - 60_000, "/sdcard/caller_recorder/2.wav");
        record("5555999", now - 30_000, "/sdcard/caller_recorder/3.wav");
        // The list is built from a row passed as "data", just as the end-call screen's intent
        // carries it.
        RecordListActivity l = start(RecordListActivity.class, new Intent(app, RecordListActivity.class).putExtra("data", newest));
        RecyclerView rv = l.mRecordRv;
        assertEquals(2, rv.getChildCount());
        assertEquals("5555001", ((TextView) rv.getChildAt(0).findViewById(R.id.title_view)).getText().toString());
        click(rv.getChildAt(0));
        Intent next = shadowOf(l).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first row opens newest, so the most recent record is listed first.
        assertEquals(newest.getId(), ((CallLogInfo) next.getParcelableExtra("data")).getId());
        // a record deleted elsewhere (the detail screen) leaves the list
        ThreadHandlers.postDbTask(() -> CallLogRepository.SingletonHolder.INSTANCE.deleteCallLog(newest));
        // settle() lets the database thread's delete and the list's reload run, then layout
        // redraws it, leaving one row.
        settle();
        MainScreenTest.layout(l);
        assertEquals(1, rv.getChildCount());

        // A number with no stored record: the list then shows one child without a title view, so
        // it is not a record row.
        CallLogInfo other = new CallLogInfo();
        other.setContactNumber("5555123");
        RecordListActivity empty = start(RecordListActivity.class, new Intent(app, RecordListActivity.class).putExtra("data", other));
        assertEquals(1, empty.mRecordRv.getChildCount());
        assertTrue(empty.mRecordRv.getChildAt(0).findViewById(R.id.title_view) == null);
    }

    /** What the end of a playback opens, in turn, and what each dialog leaves in the preferences. */
    @Test
    public void afterPlayDialogsFollowTheirOnceOnlyRules() throws Exception {
        // Two records for different numbers, so the second detail screen is a record other than
        // the problem record.
        CallLogInfo first = record("5556001", MainScreenTest.now() - 60_000, wav("a.wav"));
        record("5556002", MainScreenTest.now() - 120_000, wav("b.wav"));
        RecordDetailActivity d = openDetail("5556001");

        // first end ever: the satisfaction question; "no" -> why; "no voice" -> speaker hint
        d.onPlayEnd();
        // onPlayEnd is called directly, standing in for a playback that reaches its end.
        Dialog satisfaction = ShadowDialog.getLatestDialog();
        assertTrue(satisfaction instanceof SatisfactionDialog);
        assertFalse(AppPreferences.getPrefs().getBoolean("first_play_record", true));
        // close_btn answers "no" here, which opens the feedback dialog asking why.
        click(satisfaction.findViewById(R.id.close_btn));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why instanceof RecordFeedbackDialog);
        click(why.findViewById(R.id.no_voice_view));
        // Choosing "no voice" stores this row's id as the problem record and arms the speaker
        // survey.
        assertEquals((long) first.getId(), AppPreferences.getProblemCallLogId());
        assertTrue(AppPreferences.isShowSpeakerSurvey());
        // Closes the speaker hint that followed the "no voice" answer.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv));

        // the same (problem) record ending again opens nothing
        Dialog before = ShadowDialog.getLatestDialog();
        // Ending the problem record again shows no new dialog, so the latest dialog is still the
        // same object.
        d.onPlayEnd();
        assertTrue(before == ShadowDialog.getLatestDialog());

        // another record: the speaker survey, once; "yes" -> the rating dialog, once
        RecordDetailActivity d2 = openDetail("5556002");
        // A different record now gets the survey, and the survey flag is cleared so it is shown
        // only once.
        d2.onPlayEnd();
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(survey instanceof SpeakerSurveyDialog);
        assertFalse(AppPreferences.isShowSpeakerSurvey());
        click(survey.findViewById(R.id.positive_tv));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        ((android.widget.RatingBar) rating.findViewById(R.id.ratingBarView)).setRating(5f);
        click(rating.findViewById(R.id.confirmView));
        // The store intent is started from the application context, so it is read from the
        // application shadow.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());

        // After the rating no further dialog opens; the latest one is still the rating dialog.
        d2.onPlayEnd();
        assertTrue(rating == ShadowDialog.getLatestDialog());
    }

    /**
     * Satisfied and unpaid: the VIP page first. The next playback asks for a rating; a low one
     * leads to the feedback e-mail rather than the store, and the rating is asked once.
     */
    @Test
    public void satisfiedGoesToVipThenALowRatingToFeedbackMailOnce() {
        MainScreenTest.mailApp(app);
        // The path need not exist, because onPlayEnd is called without a playback.
        record("5558001", MainScreenTest.now() - 60_000, "/sdcard/caller_recorder/r.wav");
        RecordDetailActivity d = openDetail("5558001");
        d.onPlayEnd();
        // "Yes" on the satisfaction question opens the VIP page with referrer "recorder_good".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv));
        assertEquals("recorder_good", shadowOf(app).getNextStartedActivity().getStringExtra("referrer"));
        d.onPlayEnd();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingDialog);
        ((android.widget.RatingBar) rating.findViewById(R.id.ratingBarView)).setRating(2f);
        click(rating.findViewById(R.id.confirmView));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(rating.isShowing());
        // The rating counts as given in the "utils_preference" file, which is what keeps it from
        // being asked again.
        assertTrue(app.getSharedPreferences("utils_preference", 0).getBoolean("isAppEvaluated", false));
        // A later end opens nothing, so the same rating dialog stays the latest.
        d.onPlayEnd();
        assertTrue(rating == ShadowDialog.getLatestDialog());
    }

    /** A playback that ends as the screen closes uses up no once-only prompt. */
    @Test
    public void ratingIsNotSpentOnAClosingScreen() {
        record("5559001", MainScreenTest.now() - 60_000, "/sdcard/caller_recorder/x.wav");
        RecordDetailActivity d = openDetail("5559001");
        d.onPlayEnd();
        Dialog satisfaction = ShadowDialog.getLatestDialog();
        // Cancelling the satisfaction dialog, then settling, lets its handling finish before the
        // screen is closed.
        satisfaction.cancel();
        settle();
        d.finish();
        // An end on a finishing screen shows no dialog and uses up no once-only prompt.
        d.onPlayEnd();
        assertTrue(satisfaction == ShadowDialog.getLatestDialog());
        // A new detail screen for the same record still gets the rating dialog and shows it.
        RecordDetailActivity again = openDetail("5559001");
        again.onPlayEnd();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A reload after an insert changes the rows only on the main thread: a tap before it opens the row shown. */
    @Test
    public void recordListReloadKeepsTheShownRowsUntilTheListRedraws() {
        CallLogInfo shown = record("5555201", MainScreenTest.now() - 7_200_000, "/sdcard/caller_recorder/4.wav");
        RecordListActivity l = start(RecordListActivity.class, new Intent(app, RecordListActivity.class).putExtra("data", shown));
        assertEquals(1, l.mRecordRv.getChildCount());
        // A newer incoming row for the same number, inserted only after the list has drawn its
        // single row.
        CallLogInfo newer = new CallLogInfo();
        newer.setContactNumber("5555201");
        newer.setCallType(1);
        newer.setDate(MainScreenTest.now() - 60_000);
        newer.setRecordFilePath("/sdcard/caller_recorder/5.wav");
        // Posted to the database thread, the same way app code writes there.
        ThreadHandlers.postDbTask(() -> CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(newer));
        // Runs the insert on the database thread.
        shadowOf(ThreadHandlers.dbHandler.getLooper()).idle();
        // Runs on the main thread what the insert posted there, which queues the list's reload
        // query.
        shadowOf(Looper.getMainLooper()).idle();
        // the reload's query has run; the main thread has not yet redrawn the list
        shadowOf(ThreadHandlers.dbHandler.getLooper()).idle();
        // The tap reaches the row still on screen, so it opens shown and not the new row.
        l.mRecordRv.getChildAt(0).performClick();
        assertEquals(shown.getId(), ((CallLogInfo) shadowOf(l).getNextStartedActivity().getParcelableExtra("data")).getId());
        // Once the main thread applies the reload and the list is laid out, both rows are shown.
        settle();
        MainScreenTest.layout(l);
        assertEquals(2, l.mRecordRv.getChildCount());
    }
}
