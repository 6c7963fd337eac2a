/*
 * Handles one telecom call at a time: while a call is held, any further added call is rejected,
 * and the accepted call is copied into the shared InCallManager singleton along with its callback,
 * state and number. When a call is added, a ringing or dialing state is reported to
 * CallStateNotifier. The state then picks what to show: the in-call screen for connecting, dialing
 * or active calls, a SIM path for calls awaiting a phone account, and the incoming screen for
 * ringing ones. A notification is posted for ringing, dialing or connecting calls. When that same
 * call is removed, the manager fields are cleared and notification 1001 is cancelled.
 */
package com.renrafen.incalllib;

import androidx.core.content.ContextCompat;
import app.util.CallerAppUtils;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telecom.Call;
import android.telecom.InCallService;

import app.incall.core.CallStateNotifier;
import app.incall.core.InCallManager;
import app.incall.notification.IncallNotification;
import app.telephony.CallerTagStatistics;

import com.renrafen.incalllib.activity.CallerInCallActivity;
import com.renrafen.incalllib.activity.InComingCallActivity;

public class CallerInCallService extends InCallService {

    public static final String TAG = CallerInCallService.class.getSimpleName();
    /**
     * Null while no call is held; onCallAdded accepts a call only when this is null, and
     * onCallRemoved clears it only for the same instance.
     */
    public volatile Call currentCall = null;
    /**
     * Set once from the add-time state and never updated here; onCallRemoved reads it to decide
     * whether to keep InCallManager.activityOnTop.
     */
    public int callState;
    public IncallNotification notifier;

    /**
     * prepareCall has an empty body, so this only starts the in-call activity.
     */
    public final void launchInCallActivity() {
        prepareCall();
        CallerInCallActivity.start(this);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // A call arriving while another is held is rejected without a message, so the manager
        // never tracks two calls.
        if (currentCall != null) {
            call.reject(false, null);
            return;
        }
        currentCall = call;
        callState = call.getState();
        InCallManager manager = InCallManager.getInstance(this);
        manager.inCallService = this;
        manager.currentCall = call;
        manager.callCallback = manager.new CallCallback();
        call.registerCallback(manager.callCallback);
        manager.callState = call.getState();
        Call.Details details = call.getDetails();
        if (details.getHandle() != null) {
            manager.callNumber = details.getHandle().getSchemeSpecificPart();
        }
        // Only ringing and dialing are reported at add time; a call added in any other state
        // reports nothing here.
        if (call.getState() == Call.STATE_RINGING) {
            manager.callStartTime = System.currentTimeMillis();
            CallStateNotifier.getInstance(this).notifyStateChanged(1, manager.callNumber, manager.callStartTime);
        } else if (call.getState() == Call.STATE_DIALING) {
            // Added already dialing (the binding came late): the callback never sees DIALING, so the
            // outgoing call (3) is reported here, and ACTIVE is not taken for an answered call.
            manager.callStartTime = System.currentTimeMillis();
            CallStateNotifier.getInstance(this).notifyStateChanged(3, manager.callNumber, manager.callStartTime);
        }
        // Seeds the callback's lastState with the add-time state, the same state reported above.
        manager.callCallback.lastState = call.getState();
        String callNumber = null;

        int state = call.getState();
        if (call.getDetails().getHandle() != null) {
            callNumber = call.getDetails().getHandle().getSchemeSpecificPart();
        }
        // These states go straight to the in-call screen with no SIM choice.
        if (state == Call.STATE_CONNECTING
                || state == Call.STATE_DIALING
                || state == Call.STATE_ACTIVE) {
            launchInCallActivity();
            CallerTagStatistics.reportSimSetting(this, "single_sim_card");
        } else if (state == Call.STATE_SELECT_PHONE_ACCOUNT) {
            // Redialing on a chosen slot needs both CALL_PHONE and READ_PHONE_STATE; without them
            // the system dialer opens with the number filled in.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                int card = getSharedPreferences("_lib_incall", Context.MODE_PRIVATE).getInt("default_sim_card", -1);
                // -1 is the getInt default, meaning no default slot is saved, so the in-call
                // activity's SIM chooser is used instead.
                if (card != -1) {
                    // The pending call is dropped and a new call is placed on the saved slot with
                    // the same number.
                    InCallManager.getInstance(this).disconnectCall();
                    CallerAppUtils.callWithSimSlot(this, card, callNumber);
                    CallerTagStatistics.reportSimSetting(this, "2cards_set_default_sim_card");
                } else {
                    launchInCallActivity();
                    CallerTagStatistics.reportSimSetting(this, "2cards_always_ask_first");
                }
            } else {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + callNumber));
                dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialIntent);
            }
        } else if (state == Call.STATE_RINGING) {
            // The preference defaults to true, so the incoming screen shows unless it was turned
            // off.
            if (getSharedPreferences("_lib_incall", Context.MODE_PRIVATE).getBoolean("show_default_incoming_call", true))
                InComingCallActivity.start(this);
        }
        // Active calls get no notification here; only ringing, dialing and connecting ones do.
        if (state == Call.STATE_RINGING || state == Call.STATE_DIALING || state == Call.STATE_CONNECTING) {
            notifier = new IncallNotification(this, callNumber, state);
            notifier.showNotification();
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Ignores removal of any call other than the held one, such as a second call rejected in
        // onCallAdded.
        if (currentCall != call) {
            return;
        }
        InCallManager manager = InCallManager.getInstance(this);
        manager.inCallService = null;
        Call managedCall = manager.currentCall;
        if (managedCall != null) {
            // Unregisters through the manager's call before that reference is nulled below.
            managedCall.unregisterCallback(manager.callCallback);
        }
        manager.currentCall = null;
        manager.callState = -1;
        manager.callCallback = null;
        manager.callNumber = null;
        // Pending messages with what 1 are removed before 2 is queued, so none of them runs after
        // it.
        manager.timerHandler.removeMessages(1);
        manager.timerHandler.sendEmptyMessage(2);
        IncallNotification notifier = this.notifier;
        if (notifier != null) {
            // Lazily fills the notifier's manager so cancel has a non-null target.
            if (notifier.notificationManager == null) {
                notifier.notificationManager = (NotificationManager) notifier.context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notifier.notificationManager.cancel(1001);
            InCallManager.getInstance(notifier.context).removeListener(notifier);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Cancel the in-call notification
            notificationManager.cancel(1001);
        }
        // A call added awaiting a phone account may have been dropped by onCallAdded and redialed
        // on the saved slot, so activityOnTop is kept in that case.
        if (callState != Call.STATE_SELECT_PHONE_ACCOUNT) {
            InCallManager.activityOnTop = null;
        }
        // Cleared last, which re-opens onCallAdded to the next call.
        currentCall = null;
    }

    public final void prepareCall() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the same notification id on service teardown, whether or not onCallRemoved ran.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancel the in-call notification
        notificationManager.cancel(1001);
    }
}
