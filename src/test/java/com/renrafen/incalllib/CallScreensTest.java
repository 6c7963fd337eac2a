/*
 * Drives the call screens that the in-call service starts. Each test builds a Telecom double, adds
 * or updates a call through its binder, then builds the activity from the intent the service
 * started and works its views. Clicks and touches are checked against Telecom.requests, the
 * ordered log of adapter requests. A DISCONNECTED update is expected to finish the screen. The
 * risk-tag tests write a server address under "risk_query_url" in the "_lib_incall" preferences,
 * then poll the main looper until the tag shows or a "callertag_result" event is recorded.
 */
package com.renrafen.incalllib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrafen.incalllib.activity.CallerInCallActivity;
import com.renrafen.incalllib.activity.InComingCallActivity;
import com.renrafen.incalllib.view.SwipUnLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.renrafen.lib.statistical.StatisticalManager;

import loopback.risk.RiskServer;

/** J2-J4: the in-call and incoming screens, opened from the intents the service starts. */
@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /**
     * Takes the next activity intent the app started and asserts it names the expected class. It
     * then builds that activity from the same intent, so the screen sees the extras the service
     * set, and setup() brings it to resumed. Telecom.idle then lets work the screen posted to the
     * work thread, and its replies, run. If nothing was started, getNextStartedActivity returns
     * null and getComponent throws, so the test fails there.
     */
    static <T extends Activity> T open(Telecom telecom, Class<T> type) {
        Intent started = shadowOf(telecom.app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        Telecom.idle();
        return activity;
    }

    /**
     * Sends one touch at view-local (x, y), with down time and event time both set to now and no
     * meta state. It is dispatched straight to the view, so no parent takes part in hit testing.
     */
    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void inCallButtonsActOnTheCall() throws Exception {
        Telecom telecom = new Telecom();
        // A dialing call opens CallerInCallActivity, and the name view is expected to show the
        // number itself.
        telecom.add("c1", "5550100", Call.STATE_DIALING);
        CallerInCallActivity screen = open(telecom, CallerInCallActivity.class);
        assertEquals("5550100", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());

        telecom.update("c1", "5550100", Call.STATE_ACTIVE);
        // Running 2500 ms of main-looper time after ACTIVE moves the clock past two whole seconds
        // but not three, so the timer must read 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("00:02", screen.timeView.getText().toString());

        // Pause, speaker and mute each send one adapter request, logged in click order as "hold
        // c1", "route …" and "mute true".
        screen.findViewById(R.id.layout_pause).performClick();
        screen.findViewById(R.id.layout_speaker).performClick();
        screen.findViewById(R.id.layout_mute).performClick();

        // The keyboard button shows the dialpad and hides the call info panel.
        screen.findViewById(R.id.layout_keyboard).performClick();
        assertEquals(View.VISIBLE, screen.dialpadView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.incall_info).getVisibility());
        // findViewWithTag('5') boxes the char, so the key must carry a Character tag equal to '5'.
        // A down and then an up at (1, 1) inside it should send one DTMF request for that digit.
        View five = ((ViewGroup) screen.dialpadView.findViewById(R.id.dialpad_keys)).findViewWithTag('5');
        touch(five, MotionEvent.ACTION_DOWN, 1, 1);
        touch(five, MotionEvent.ACTION_UP, 1, 1);

        screen.findViewById(R.id.img_hangup).performClick();
        // The list equality fixes both the order and the count of the requests, so any extra
        // logged request fails it.
        assertEquals(Arrays.asList("hold c1", "route " + CallAudioState.ROUTE_SPEAKER, "mute true", "dtmf c1 5",
                "disconnect c1"), telecom.requests);
        // The screen is checked as finishing once Telecom reports DISCONNECTED after the hang-up.
        telecom.update("c1", "5550100", Call.STATE_DISCONNECTED);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swipeAnswersRingingCall() throws Exception {
        Telecom telecom = new Telecom();
        telecom.add("c1", "5550101", Call.STATE_RINGING);
        InComingCallActivity screen = open(telecom, InComingCallActivity.class);
        SwipUnLockView swipe = screen.swipeView;
        // The touch goes down half an icon width past thumbX and thumbY, for example at x 60 when
        // thumbX is 0 and lockIconWidth is 120. It then moves and lifts at the view's full width
        // on the same row, so the thumb is dragged across the whole view.
        float y = swipe.thumbY + swipe.lockIconWidth / 2f;
        touch(swipe, MotionEvent.ACTION_DOWN, swipe.thumbX + swipe.lockIconWidth / 2f, y);
        touch(swipe, MotionEvent.ACTION_MOVE, swipe.getWidth(), y);
        touch(swipe, MotionEvent.ACTION_UP, swipe.getWidth(), y);
        // A full swipe answers the call, finishes the incoming screen and starts
        // CallerInCallActivity in its place.
        assertEquals(Arrays.asList("answer c1"), telecom.requests);
        assertTrue(screen.isFinishing());
        assertEquals(CallerInCallActivity.class.getName(),
                shadowOf(telecom.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void riskTagShowsTheLoopbackServersRating() throws Exception {
        RiskServer server = new RiskServer(0).start();
        try {
            Telecom telecom = new Telecom();
            // The loopback server's url() is stored before the call is added, so the screen's
            // query for this number goes to it.
            telecom.app.getSharedPreferences("_lib_incall", 0).edit().putString("risk_query_url", server.url()).commit();
            telecom.add("c1", "5550100", Call.STATE_RINGING);
            InComingCallActivity screen = open(telecom, InComingCallActivity.class);
            // The query runs on real I/O off the main thread, so the test polls. It sleeps 50 ms
            // and idles the main looper, at most 100 times (about 5 s), and stops as soon as the
            // tag is visible.
            for (int i = 0; i < 100 && screen.riskTagView.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, screen.riskTagView.getVisibility());
            // For 5550100 the server's rating must show as the high_risk text in color_high_risk.
            assertEquals(screen.getString(R.string.high_risk), screen.riskTagView.getText().toString());
            assertEquals(screen.getColor(R.color.color_high_risk), screen.riskTagView.getCurrentTextColor());
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop();
        }
    }

    @Test
    public void declineEndsTheCallAndTheScreenClosesOnDisconnect() throws Exception {
        Telecom telecom = new Telecom();
        telecom.add("c1", "5550101", Call.STATE_RINGING);
        InComingCallActivity screen = open(telecom, InComingCallActivity.class);
        // Decline only asks for a disconnect. The screen is checked as finishing after the
        // DISCONNECTED update comes back.
        screen.findViewById(R.id.bt_decline).performClick();
        assertEquals(Arrays.asList("disconnect c1"), telecom.requests);
        telecom.update("c1", "5550101", Call.STATE_DISCONNECTED);
        assertTrue(screen.isFinishing());
    }

    /** The dial entry a default dialer offers opens the in-call screen; with no call, hang-up just closes it. */
    @Test
    public void dialEntryWithNoCallClosesOnHangUp() throws Exception {
        Telecom telecom = new Telecom();
        // The ACTION_DIAL tel: intent must resolve to an activity in the app's own package,
        // otherwise activityInfo throws. The intent is then pinned to that class and used to build
        // the screen with no call present.
        Intent dial = new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:5550100")).setPackage(telecom.app.getPackageName());
        dial.setClassName(telecom.app, telecom.app.getPackageManager().resolveActivity(dial, 0).activityInfo.name);
        CallerInCallActivity screen = Robolectric.buildActivity(CallerInCallActivity.class, dial).setup().get();
        // With no call to end, hang-up only finishes the screen and no request reaches the
        // adapter.
        screen.findViewById(R.id.img_hangup).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(telecom.requests.isEmpty());
    }

    /** A number the server does not know, or no server, leaves the tag hidden and is counted as such. */
    @Test
    public void riskTagStaysHiddenForUnknownNumberOrNoServer() throws Exception {
        RiskServer server = new RiskServer(0).start();
        // Each case holds a URL, a number and the expected result. The first is a number the
        // loopback server gives no rating, which should yield "no". The second is localhost port
        // 1, which the test expects to fail and yield "error".
        String[][] cases = {{server.url(), "5550199", "no"}, {"http://localhost:1/risk", "5550100", "error"}};
        try {
            for (String[] c : cases) {
                Telecom telecom = new Telecom();
                telecom.app.getSharedPreferences("_lib_incall", 0).edit().putString("risk_query_url", c[0]).commit();
                // The shared events list is cleared in each round, so only this call's result
                // event is matched.
                List<String> events = StatisticalManager.getInstance().events;
                events.clear();
                telecom.add("c1", c[1], Call.STATE_RINGING);
                InComingCallActivity screen = open(telecom, InComingCallActivity.class);
                // Polls as above, here until any callertag_result event is recorded, then checks
                // its exact text.
                for (int i = 0; i < 100 && !events.toString().contains("callertag_result"); i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The whole list is the failure message, so a mismatch shows every recorded event.
                assertTrue(events.toString(), events.contains("callertag_result {result=" + c[2] + "}"));
                assertEquals(View.GONE, screen.riskTagView.getVisibility());
            }
        } finally {
            server.stop();
        }
    }
}
