/*
 * Shows the ringing-call screen over the lock screen, fills in the caller's number, and starts a
 * risk lookup whose answer goes to RiskQueryResponseHandler wrapping an InCallRiskPresenter for
 * this activity. The activity registers with InCallManager in onCreate and unregisters in
 * onDestroy, so call state changes reach it. ACTIVE or DISCONNECTED finishes it, and DISCONNECTED
 * also tells every InCallActivityListener registered with CallStateNotifier. A full swipe answers
 * through onRelease, decline goes through disconnectCall, and the silent button only silences the
 * ringer. The contact name is looked up on a worker executor and may later replace the number
 * shown as the name.
 */
package com.renrafen.incalllib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrafen.incalllib.R;
import com.renrafen.incalllib.view.FlickerTextView;
import com.renrafen.incalllib.view.GTextView;
import com.renrafen.incalllib.view.SwipUnLockView;
import com.renrafen.lib.net.Method;
import com.renrafen.lib.net.NetManager;
import com.renrafen.lib.net.Params;

import app.incall.callback.InCallActivityListener;
import app.incall.callback.TelecomCallCallback;
import app.incall.core.CallStateNotifier;
import app.incall.core.InCallManager;
import app.incall.net.RiskQueryResponseHandler;
import app.incall.thread.ThreadPools;
import app.incall.ui.InCallActionManager;
import app.incall.ui.InCallRiskPresenter;
import app.util.CallerAppUtils;

/**
 * Screen for a ringing call: swipe the lock icon to the end to answer, decline, or silence the
 * ringer. The caller's number is looked up on the risk server and rated on riskTagView.
 */
public class InComingCallActivity extends Activity implements View.OnClickListener, TelecomCallCallback, SwipUnLockView.SwipeListener {
    public TextView nameView;
    public TextView numberView;
    public GTextView riskTagView;
    public SwipUnLockView swipeView;
    public FlickerTextView swipeHintView;
    /**
     * Null when there is no current call or its handle is null. The number view is then hidden,
     * and neither the contact lookup nor the risk query runs.
     */
    public String phoneNumber;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity, such as a
     * service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InComingCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the incoming screen appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_incoming_call);
        nameView = findViewById(R.id.tv_incoming_name);
        numberView = findViewById(R.id.tv_incoming_number);
        riskTagView = findViewById(R.id.risk_tag);
        swipeView = findViewById(R.id.swipe_unlock);
        swipeHintView = findViewById(R.id.tv_swipe_hint);
        swipeView.setSwipeListener(this);
        findViewById(R.id.bt_decline).setOnClickListener(this);
        findViewById(R.id.bt_silent).setOnClickListener(this);

        Call call = InCallManager.getInstance(this).getCurrentCall();
        if (call != null && call.getDetails().getHandle() != null) {
            // The scheme-specific part drops the scheme, so a handle of "tel:5551234" gives
            // "5551234".
            phoneNumber = call.getDetails().getHandle().getSchemeSpecificPart();
        }
        // Registration comes before the early return, so the screen of an unknown caller also
        // closes on ACTIVE or DISCONNECTED.
        InCallManager.getInstance(this).addListener(this);
        InCallActionManager.INSTANCE.notifyIncoming();
        if (TextUtils.isEmpty(phoneNumber)) {
            nameView.setText(R.string.incall_Unknow);
            numberView.setVisibility(View.GONE);
            return;
        }
        numberView.setText(phoneNumber);
        // Until the lookup returns a non-empty name, the number stands in as the name.
        nameView.setText(phoneNumber);
        // Contact name off the UI thread, applied on it.
        ThreadPools.workExecutor.execute(() -> {
            String name = CallerAppUtils.getContactName(this, phoneNumber);
            ThreadPools.taskExecutor.execute(() -> {
                // The lookup can end after the screen is gone, so a finishing or destroyed
                // activity is left alone. An empty name keeps the number already shown.
                if (isFinishing() || isDestroyed() || TextUtils.isEmpty(name)) return;
                nameView.setText(name);
            });
        });
        queryRisk(phoneNumber);
    }

    /**
     * Asks the risk server about the number. The URL is the "risk_query_url" setting of the
     * "_lib_incall" prefs, or the string resource of that name.
     */
    public void queryRisk(String number) {
        // A value saved in the prefs overrides the URL in the string resource.
        String url = getSharedPreferences("_lib_incall", Context.MODE_PRIVATE)
                .getString("risk_query_url", getString(R.string.risk_query_url));
        NetManager.getInstance().fastRequestStringAsync(this, url, Method.GET, null,
                Params.create().set("phone", number), new RiskQueryResponseHandler(new InCallRiskPresenter(this)));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_decline) {
            InCallActionManager.INSTANCE.notifyCallRejected();
            // Nothing to hang up closes the screen at once; otherwise it waits for DISCONNECTED.
            if (!InCallManager.getInstance(this).disconnectCall()) {
                finish();
            }
        } else if (v.getId() == R.id.bt_silent) {
            try {
                ((TelecomManager) getSystemService(Context.TELECOM_SERVICE)).silenceRinger();
            } catch (SecurityException e) {
                // The exception is only printed, so the ringer keeps ringing and the screen stays
                // open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRelease(boolean ignoreThreshold) {
        // The lock icon reached the end of the bar: answer, which opens the in-call screen.
        swipeView.setCanWork(false);
        InCallManager.getInstance(this).answerCall();
        finish();
    }

    @Override
    public void onDragThreshold() {
        // Once the drag passes its threshold, the hint is hidden. onReachStart shows it again when
        // the icon is back at the start.
        swipeHintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReachStart() {
        swipeHintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCallStateChange(Call call, int state) {
        if (state == Call.STATE_ACTIVE) {
            // Answered elsewhere (the notification): the in-call screen takes over.
            finish();
        } else if (state == Call.STATE_DISCONNECTED) {
            finish();
            // Listeners get the application context rather than this finishing activity. They also
            // get phoneNumber, which is null for an unknown caller.
            CallStateNotifier notifier = CallStateNotifier.getInstance(this);
            Context applicationContext = getApplicationContext();
            // The read lock keeps any writer that takes the write lock from changing the list
            // during the loop.
            notifier.activityListenersLock.readLock().lock();
            for (InCallActivityListener listener : notifier.activityListeners) {
                // Null entries in the list are skipped rather than called.
                if (listener == null) {
                    continue;
                }
                listener.onInComingCallActivityStartFinished(phoneNumber, applicationContext);
            }
            notifier.activityListenersLock.readLock().unlock();
        }
    }

    /**
     * The ringing screen shows no duration, mute or speaker state, so these callbacks do nothing.
     */
    @Override
    public void onDurationChange(int time) {
    }

    @Override
    public void onMuteChange(boolean muted) {
    }

    @Override
    public void onSpeakerChange(boolean speakerOn) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the manager would keep calling a destroyed activity on later state
        // changes.
        InCallManager.getInstance(this).removeListener(this);
    }
}
