/*
 * Checks how the bound in-call service reacts to calls that Telecom adds and updates: which screen
 * it starts, the notification with id 1001 on channel "Incall", and that it tracks a single
 * current call. Each test starts from a fresh Telecom double, whose constructor clears the app's
 * singletons. Results are read from Telecom.requests, the service's currentCall and the shadow
 * NotificationManager and started-activity queue. The recorder tests attach a listener through
 * recorderEvents. They expect one start and one end per call, fed by Telecom call states, or by
 * TelephonyManager states through PhoneListenerService when the app is not the default dialer.
 */
package com.renrafen.incalllib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.renrafen.incalllib.activity.CallerInCallActivity;
import com.renrafen.incalllib.activity.InComingCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.incall.core.InCallManager;
import app.incall.thread.ThreadPools;

import caller.live.freeapps.callrecorder.service.PhoneListenerService;

/** J1: Telecom hands the bound service a call; the service picks the screen and posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class CallerInCallServiceTest {

    @Test
    public void ringingCallOpensIncomingScreenAndNotification() throws Exception {
        Telecom telecom = new Telecom();
        // A ringing call becomes the current call and starts InComingCallActivity, and the
        // notification is posted.
        Call call = telecom.add("c1", "5550100", Call.STATE_RINGING);
        assertNotNull(call);
        Intent started = shadowOf(telecom.app).getNextStartedActivity();
        assertEquals(InComingCallActivity.class.getName(), started.getComponent().getClassName());
        NotificationManager nm = telecom.app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(nm).getNotification(1001);
        assertNotNull(shown);
        assertEquals("Incall", shown.getChannelId());
    }

    @Test
    public void dialingCallOpensInCallScreen() throws Exception {
        Telecom telecom = new Telecom();
        // A dialing call goes straight to CallerInCallActivity.
        telecom.add("c1", "5550100", Call.STATE_DIALING);
        Intent started = shadowOf(telecom.app).getNextStartedActivity();
        assertEquals(CallerInCallActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void secondCallIsRejectedAndRemovalFreesTheLine() throws Exception {
        Telecom telecom = new Telecom();
        Call first = telecom.add("c1", "5550100", Call.STATE_ACTIVE);
        // While c1 is active, the second call is rejected through the adapter and currentCall
        // stays the same Call object.
        telecom.add("c2", "5550101", Call.STATE_RINGING);
        assertEquals(Arrays.asList("reject c2"), telecom.requests);
        assertSame(first, telecom.service.currentCall);

        // The rejected call going away leaves the tracked one alone.
        telecom.update("c2", "5550101", Call.STATE_DISCONNECTED);
        assertSame(first, telecom.service.currentCall);

        // The tracked call ending clears it and the notification; the next call is taken.
        telecom.update("c1", "5550100", Call.STATE_DISCONNECTED);
        assertNull(telecom.service.currentCall);
        assertNull(shadowOf(telecom.app.getSystemService(NotificationManager.class)).getNotification(1001));
        // With the line free, a new ringing call is taken without a reject: the log still holds
        // only the earlier "reject c2".
        Call next = telecom.add("c3", "5550102", Call.STATE_RINGING);
        assertEquals("5550102", next.getDetails().getHandle().getSchemeSpecificPart());
        assertEquals(1, telecom.requests.size());
    }

    /** A call that ends while the caller's name is still being looked up leaves no notification behind. */
    @Test
    public void callEndingDuringNameLookupLeavesNoNotification() throws Exception {
        Telecom telecom = new Telecom();
        CountDownLatch lookup = new CountDownLatch(1);
        // A task that blocks on the latch is queued first on the work thread, so anything the call
        // posts there waits behind it until countDown.
        ThreadPools.workExecutor.handler.post(() -> {
            try {
                lookup.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The binder is called directly instead of through Telecom.add, so only the main looper
        // runs. The work thread stays blocked while the call goes from DIALING to DISCONNECTED.
        telecom.binder.addCall(Telecom.parcel("c1", "5550100", Call.STATE_DIALING));
        shadowOf(Looper.getMainLooper()).idle();
        telecom.binder.updateCall(Telecom.parcel("c1", "5550100", Call.STATE_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // Releasing the latch lets the queued work run after the call has ended, and Telecom.idle
        // then handles what it posts back to the main thread.
        lookup.countDown();
        Telecom.idle();
        assertNull(shadowOf(telecom.app.getSystemService(NotificationManager.class)).getNotification(1001));
        // No listener may stay registered with InCallManager once the late work has finished.
        assertEquals(0, InCallManager.getInstance(telecom.app).listeners.size());
    }

    static List<String> recorderEvents(Telecom telecom) {
        // Logs each callback as "start|end <outgoing> <number>". The list fills as callbacks
        // arrive, so it is read after the events.
        List<String> heard = new ArrayList<>();
        PhoneStateListenerManager.getInstance(telecom.app).registerCallStateListener(new PhoneStateListenerManager.OnCallStateListener() {
            @Override public void onCallEnd(boolean outgoing, String number, long time) { heard.add("end " + outgoing + " " + number); }
            @Override public void onCallStart(boolean outgoing, String number, long time) { heard.add("start " + outgoing + " " + number); }
        });
        return heard;
    }

    /** The recorder hears one start and one end per call, with its direction; hold/unhold is no new call. */
    @Test
    public void recorderHearsOneStartAndEndPerCall() throws Exception {
        Telecom telecom = new Telecom();
        // Listening is started before the listener is added and before any call arrives.
        PhoneStateListenerManager.getInstance(telecom.app).listenPhoneState();
        List<String> heard = recorderEvents(telecom);
        telecom.add("c1", "5550100", Call.STATE_CONNECTING);
        // c1 is outgoing. Its states, including the return to ACTIVE after HOLDING, should produce
        // exactly one start and one end with outgoing true.
        for (int state : new int[]{Call.STATE_DIALING, Call.STATE_ACTIVE, Call.STATE_HOLDING, Call.STATE_ACTIVE, Call.STATE_DISCONNECTED}) {
            telecom.update("c1", "5550100", state);
        }
        // c2 arrives ringing, so it counts as incoming (outgoing false), with the same hold and
        // unhold during its life.
        telecom.add("c2", "5550101", Call.STATE_RINGING);
        for (int state : new int[]{Call.STATE_ACTIVE, Call.STATE_HOLDING, Call.STATE_ACTIVE, Call.STATE_DISCONNECTED}) {
            telecom.update("c2", "5550101", state);
        }
        telecom.add("c3", "5550102", Call.STATE_DIALING);  // bound only once the call was dialing
        telecom.update("c3", "5550102", Call.STATE_ACTIVE);
        telecom.update("c3", "5550102", Call.STATE_DISCONNECTED);
        // Six entries for three calls, in order. A hold/unhold that was counted as a new call
        // would add entries and fail the equality.
        assertEquals(Arrays.asList("start true 5550100", "end true 5550100", "start false 5550101", "end false 5550101",
                "start true 5550102", "end true 5550102"), heard);
    }

    /** J7: not the default dialer, the recorder follows the telephony call state; as default dialer it ignores it. */
    @Test
    public void telephonyStatesDriveTheRecorderUnlessDefaultDialer() throws Exception {
        Telecom telecom = new Telecom();
        // The permissions let PhoneListenerService follow TelephonyManager. The listener is
        // attached after the service is created.
        shadowOf(telecom.app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        Robolectric.buildService(PhoneListenerService.class, new Intent(telecom.app, PhoneListenerService.class)).create();
        List<String> heard = recorderEvents(telecom);
        ShadowTelephonyManager phone = shadowOf(telecom.app.getSystemService(TelephonyManager.class));
        // Two telephony calls are replayed. RINGING, OFFHOOK, IDLE is taken as an incoming call,
        // and OFFHOOK, IDLE with no ringing as an outgoing one. The shadow is passed the number
        // each time.
        int[] states = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE,
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE};
        for (int state : states) {
            phone.setCallState(state, "5550100");
        }
        // Telephony gives the number only while ringing.
        assertEquals(Arrays.asList("start false 5550100", "end false 5550100", "start true null", "end true null"), heard);

        heard.clear();
        // Once the shadow TelecomManager names this app as default dialer, the same states must
        // produce no events at all.
        shadowOf(telecom.app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(telecom.app.getPackageName());
        for (int state : states) {
            phone.setCallState(state, "5550100");
        }
        assertEquals(0, heard.size());
    }
}
