/*
 * Drives the app's side of a telecom call: it holds the current Call and InCallService, exposes
 * answer, hang-up, hold, mute, speaker and dialer actions, and relays call events. CallCallback
 * receives telecom state changes, forwards the raw state to the registered TelecomCallCallback
 * listeners, then maps it to telephony-style codes sent through CallStateNotifier. Entering ACTIVE
 * starts TimerHandler, which reports an elapsed-seconds count to the same listeners about once per
 * second on the main looper. That listener list is read under listenersLock's read lock and
 * changed under its write lock.
 */
package app.incall.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telecom.VideoProfile;
import android.telephony.TelephonyManager;

import app.incall.callback.InCallController;
import app.incall.callback.TelecomCallCallback;

import com.renrafen.incalllib.activity.CallerInCallActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class InCallManager implements InCallController {
    public static InCallManager instance;

    public Context appContext;

    public InCallService inCallService;

    public static String activityOnTop;

    public static String TAG;

    /**
     * The audio manager comes from the given context, while the application context is kept for
     * later service lookups and activity starts.
     */
    public InCallManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        appContext = context.getApplicationContext();
        timerHandler = new TimerHandler(context);
    }

    /**
     * The instance field is not volatile and creation takes no lock; the main-thread check is what
     * keeps two threads from building separate managers. Calling from any other thread throws
     * IllegalStateException.
     */
    public static InCallManager getInstance(Context context) {
        if (!Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException();
        }
        if (instance == null) {
            instance = new InCallManager(context);
        }
        return instance;
    }

    /**
     * Runs on the main looper. Message 1 reports the current count to every listener, increments
     * it and reposts itself one second later. For example, listeners see 0, 1 and 2 over three
     * ticks, and the count is then 3. Any other message resets the count to 0 but does not cancel
     * a pending message 1.
     */
    public class TimerHandler extends Handler {
        public int elapsedSeconds;

        public TimerHandler(Context context) {
            super(context.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 1) {
                listenersLock.readLock().lock();
                for (TelecomCallCallback listener : listeners) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onDurationChange(elapsedSeconds);
                }
                listenersLock.readLock().unlock();
                elapsedSeconds++;
                sendEmptyMessageDelayed(1, 1000);
            } else {
                elapsedSeconds = 0;
            }
        }
    }

    public TimerHandler timerHandler;

    /**
     * Listeners get the raw telecom state first. The state is then mapped for the notifier: ACTIVE
     * (not after DIALING or HOLDING) to OFFHOOK, DIALING to 3 (outgoing), RINGING to RINGING, DISCONNECTED to IDLE.
     */
    public class CallCallback extends Call.Callback {
        /** The state of the previous callback, or the state the call was added in; -1 before either. */
        public int lastState = -1;

        /**
         * The previous state is captured before lastState is overwritten so that the ACTIVE branch
         * can tell which state the call came from. Listeners always get the raw telecom state
         * before any mapped report is sent.
         */
        @Override
        public void onStateChanged(Call call, int state) {
            super.onStateChanged(call, state);
            int previous = lastState;
            lastState = state;
            listenersLock.readLock().lock();
            for (TelecomCallCallback listener : listeners) {
                if (listener == null) {
                    continue;
                }
                listener.onCallStateChange(call, state);
            }
            listenersLock.readLock().unlock();
            if (state == Call.STATE_ACTIVE) {
                // Active call: restarts the timer and reports the OFFHOOK state.
                timerHandler.removeMessages(1);
                timerHandler.sendEmptyMessage(1);
                // DIALING already reported an outgoing call (3) and an unhold is no new call, so
                // OFFHOOK (an answered call) is sent only for the other ways into ACTIVE.
                if (previous != Call.STATE_DIALING && previous != Call.STATE_HOLDING) {
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(TelephonyManager.CALL_STATE_OFFHOOK,
                            callNumber, System.currentTimeMillis());
                }
            } else if (state == Call.STATE_DIALING) {
                // New outgoing call
                callStartTime = System.currentTimeMillis();
                // Reports the outgoing call state (3)
                CallStateNotifier.getInstance(appContext).notifyStateChanged(3, callNumber,
                        callStartTime);
            } else if (state == Call.STATE_RINGING) {
                // New incoming call
                callStartTime = System.currentTimeMillis();
                // Reports the incoming call state
                CallStateNotifier.getInstance(appContext).notifyStateChanged(TelephonyManager.CALL_STATE_RINGING, callNumber,
                        callStartTime);
            } else {
                // DISCONNECTED becomes IDLE and stamps callStartTime with the end time, unless
                // callState holds STATE_SELECT_PHONE_ACCOUNT. States such as HOLDING or CONNECTING
                // produce no mapped report.
                if (state == Call.STATE_DISCONNECTED && callState != Call.STATE_SELECT_PHONE_ACCOUNT) {
                    callStartTime = System.currentTimeMillis();
                    CallStateNotifier.getInstance(appContext).notifyStateChanged(TelephonyManager.CALL_STATE_IDLE, callNumber,
                            callStartTime);
                }
            }
        }
    }

    public AudioManager audioManager;

    /**
     * Read and written through the synchronized methods, which serialize access on this manager.
     */
    public Call currentCall;

    public CallCallback callCallback;

    public int callState;

    public String callNumber;

    public long callStartTime;

    public final List<TelecomCallCallback> listeners = new ArrayList<>();

    public ReadWriteLock listenersLock = new ReentrantReadWriteLock();

    /**
     * Reports only whether audio is currently routed over Bluetooth SCO. Any exception counts as
     * off.
     */
    public boolean isBluetoothOn() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            }
            if (audioManager.isBluetoothScoOn()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Any profile state other than DISCONNECTED counts as connected, including connecting and
     * disconnecting. On a device without Bluetooth, getDefaultAdapter returns null, and the
     * resulting exception yields false.
     */
    public boolean isBluetoothHeadsetConnected() {
        boolean isBluetoothHeadsetConnected;
        try {
            isBluetoothHeadsetConnected = BluetoothAdapter.getDefaultAdapter()
                    .getProfileConnectionState(BluetoothProfile.HEADSET) !=
                    BluetoothProfile.STATE_DISCONNECTED;
        } catch (Exception e) {
            isBluetoothHeadsetConnected = false;
        }
        return isBluetoothHeadsetConnected;
    }

    /**
     * Starts the in-call activity before answering, as audio only. Nothing happens when there is
     * no current call.
     */
    public synchronized void answerCall() {
        if (currentCall != null) {
            CallerInCallActivity.start(appContext);
            currentCall.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity starts from the application context
     * rather than an activity. If no dialer handles ACTION_DIAL, the call does nothing.
     */
    public void openDialer() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("add_call_mode", true);
        try {
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Returns true only when a call existed and a disconnect was requested; the call ends later,
     * through the DISCONNECTED callback.
     */
    public synchronized boolean disconnectCall() {
        if (currentCall != null) {
            currentCall.disconnect();
            return true;
        }
        return false;
    }

    public synchronized Call getCurrentCall() {
        return currentCall;
    }


    /**
     * Asks the service for the opposite of the microphone's current mute state and tells listeners
     * that new state. For example, a muted microphone gives setMuted(false) and
     * onMuteChange(false). Listeners are told even when inCallService is null and nothing changed.
     */
    public void toggleMute() {
        boolean isMuted = false;
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        if (audioManager.isMicrophoneMute()) {
            isMuted = true;
        }
        if (inCallService != null) {
            inCallService.setMuted(!isMuted);
        }
        // Updates the mute button.
        listenersLock.readLock().lock();
        for (TelecomCallCallback listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onMuteChange(!isMuted);
        }
        listenersLock.readLock().unlock();
    }

    /**
     * Every listener receives the same value, the opposite of the speakerphone state read before
     * the loop. The route then flips: speaker off switches to ROUTE_SPEAKER, and speaker on
     * switches to ROUTE_EARPIECE. Exceptions are printed and swallowed.
     */
    public void toggleSpeaker() {
        // Actually switches the speaker.
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            }

            listenersLock.readLock().lock();
            boolean isOn = audioManager.isSpeakerphoneOn();
            boolean disable = false;
            for (TelecomCallCallback listener : listeners) {
                if (listener == null) {
                    continue;
                }
                if (isOn) {
                    disable = true;
                }
                listener.onSpeakerChange(!disable);
            }
            listenersLock.readLock().unlock();
            if (!isOn) {
                if (inCallService != null) {
                    inCallService.setAudioRoute(CallAudioState.ROUTE_SPEAKER);
                }
            } else {
                if (inCallService != null) {
                    inCallService.setAudioRoute(CallAudioState.ROUTE_EARPIECE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void setHold(boolean hold) {
        // Puts the call on hold or takes it off hold, as hold says.
        if (currentCall != null) {
            if (hold) {
                currentCall.hold();
            } else {
                currentCall.unhold();
            }
        }
    }

    /**
     * A listener already in the list, judged by equals, is not added again, so each registered
     * listener is notified once per event.
     */
    public synchronized void addListener(TelecomCallCallback listener) {
        listenersLock.writeLock().lock();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        listenersLock.writeLock().unlock();
    }

    /**
     * Removing a listener that is not registered leaves the list unchanged.
     */
    public synchronized void removeListener(TelecomCallCallback listener) {
        listenersLock.writeLock().lock();
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        listenersLock.writeLock().unlock();
    }
}
