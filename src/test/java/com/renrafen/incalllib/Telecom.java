/*
 * Plays Telecom's part for the tests in this package. The constructor clears the app's singletons,
 * then resolves, creates and binds the service and installs itself as its adapter. add and update
 * push ParcelableCalls through the binder and then idle the loopers. Each adapter method it
 * overrides appends one short line to requests, which tests compare against whole expected lists.
 */
package com.renrafen.incalllib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;
import android.telecom.ParcelableCall;

import com.android.internal.telecom.IInCallAdapter;
import com.android.internal.telecom.IInCallService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.incall.core.CallStateNotifier;
import app.incall.core.InCallManager;
import app.incall.core.PhoneStateMonitor;
import app.incall.thread.ThreadPools;
import app.overlay.OverlayManager;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;

/**
 * Telecom's side of the in-call binding, as the system runs it: finds the app's InCallService by
 * its intent filter, binds it, hands it an adapter that records what the app asks of each call,
 * and adds and updates calls through the binder.
 */
public class Telecom extends IInCallAdapter.Default {
    /**
     * Ordered log of what the app asked of Telecom, one line per request, such as "answer c1" or
     * "mute true".
     */
    public final List<String> requests = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read currentCall from this service instance.
     */
    public CallerInCallService service;
    public IInCallService binder;

    public Telecom() throws Exception {
        // The singletons are cleared before the service is created, so state from an earlier test
        // in the same process cannot leak in.
        InCallManager.instance = null;
        CallStateNotifier.instance = null;
        PhoneStateMonitor.instance = null;
        OverlayManager.instance = null;
        PhoneStateListenerManager.sInstance = null;
        Intent bind = new Intent(InCallService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(bind, 0);
        // Exactly one service in the package must answer InCallService.SERVICE_INTERFACE, and it
        // must be guarded by BIND_INCALL_SERVICE, as Android requires of an in-call service.
        assertEquals(1, found.size());
        assertEquals("android.permission.BIND_INCALL_SERVICE", found.get(0).serviceInfo.permission);
        bind.setClassName(app, found.get(0).serviceInfo.name);
        // The class is loaded by the name the manifest declares, and the cast fails unless it is
        // CallerInCallService.
        service = (CallerInCallService) Robolectric.buildService(
                Class.forName(found.get(0).serviceInfo.name).asSubclass(InCallService.class), bind).create().get();
        // The IBinder from onBind is wrapped as IInCallService, and setInCallAdapter routes the
        // service's requests to this object.
        binder = IInCallService.Stub.asInterface(service.onBind(bind));
        binder.setInCallAdapter(this);
        idle();
    }

    public static ParcelableCall parcel(String id, String number, int state) {
        // Builds a call with the given id, state and a tel: handle for the number. It also sets an
        // UNKNOWN disconnect cause and empty child and conferenceable id lists.
        return new ParcelableCall.ParcelableCallBuilder().setId(id).setState(state)
                .setHandle(Uri.fromParts("tel", number, null))
                .setDisconnectCause(new DisconnectCause(DisconnectCause.UNKNOWN))
                .setChildCallIds(Collections.emptyList()).setConferenceableCallIds(Collections.emptyList())
                .createParcelableCall();
    }

    /** Adds a call as Telecom does; returns the Call the app was handed (or null if it kept none). */
    public Call add(String id, String number, int state) throws Exception {
        binder.addCall(parcel(id, number, state));
        idle();
        // Returns null when InCallManager was never created.
        return InCallManager.instance == null ? null : InCallManager.instance.currentCall;
    }

    public void update(String id, String number, int state) throws Exception {
        binder.updateCall(parcel(id, number, state));
        idle();
    }

    /** Runs the main thread, the work thread's lookups, then what they hand back to the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Each looper is idled once, in this order. Work that the second main-thread pass posts to
        // the work thread again stays queued.
        shadowOf(ThreadPools.workExecutor.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each override only logs. rejectCall drops its message, setAudioRoute drops its address, and
     * requests not overridden here are not logged.
     */
    @Override public void answerCall(String id, int videoState) { requests.add("answer " + id); }
    @Override public void rejectCall(String id, boolean withMessage, String message) { requests.add("reject " + id); }
    @Override public void disconnectCall(String id) { requests.add("disconnect " + id); }
    @Override public void holdCall(String id) { requests.add("hold " + id); }
    @Override public void unholdCall(String id) { requests.add("unhold " + id); }
    @Override public void mute(boolean on) { requests.add("mute " + on); }
    @Override public void setAudioRoute(int route, String address) { requests.add("route " + route); }
    @Override public void playDtmfTone(String id, char digit) { requests.add("dtmf " + id + " " + digit); }
}
