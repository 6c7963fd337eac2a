/*
 * A single shared hub that, once listenPhoneState registers it, receives call state changes and
 * in-call screen events from CallStateNotifier and relays them to registered OnCallStateListener
 * objects as call starts and ends. State 2 dispatches a start with isOutgoing false, and state 3
 * dispatches a start with isOutgoing true. State 0 dispatches an end carrying whichever direction
 * the last start recorded. States 1 and 3 also send a "calling" stat event. A flag tracks whether
 * an in-call or incoming-call screen has opened since the last start.
 */
package com.renrafen.lib.callrecorder.api;

import app.util.CallerAppUtils;

import android.content.Context;
import android.util.Log;

import app.callrecorder.service.CallStateManager;

import app.incall.core.CallStateNotifier;
import app.incall.callback.InCallActivityListener;
import app.incall.callback.StateChangeListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class PhoneStateListenerManager implements StateChangeListener, InCallActivityListener {
    public static final String TAG = "PhoneStateListener";
    public static PhoneStateListenerManager sInstance;
    public Context mContext;
    /**
     * Set to true when an in-call or incoming-call screen reports that it started; each call start
     * resets it to false.
     */
    public boolean isFromInCallPage;
    /**
     * Records the direction of the most recent start, which onCallEnd reports; state 0 with no
     * earlier start therefore reports false.
     */
    public boolean isNewOutgoingFlag = false;
    /**
     * A copy-on-write set ignores duplicate registrations and lets a listener unregister itself
     * during dispatch without breaking the loop.
     */
    public CopyOnWriteArraySet<OnCallStateListener> mOnCallStateListeners = new CopyOnWriteArraySet<>();


    public interface OnCallStateListener {
        void onCallEnd(boolean isOutgoing, String number, long startTime);

        void onCallStart(boolean isOutgoing, String number, long startTime);
    }

    public PhoneStateListenerManager(Context context) {
        this.mContext = context;
    }

    private void dispatchOnCallEnd(boolean isOutgoing, String number, long startTime) {
        if (this.mOnCallStateListeners != null) {
            Iterator<OnCallStateListener> it = this.mOnCallStateListeners.iterator();
            while (it.hasNext()) {
                it.next().onCallEnd(isOutgoing, number, startTime);
            }
        }
    }

    private void dispatchOnCallStart(boolean isOutgoing, String number, long startTime) {
        if (this.mOnCallStateListeners != null) {
            Iterator<OnCallStateListener> it = this.mOnCallStateListeners.iterator();
            while (it.hasNext()) {
                it.next().onCallStart(isOutgoing, number, startTime);
            }
        }
    }

    /**
     * Only the first call's context is kept; later contexts are ignored once the instance exists.
     */
    public static PhoneStateListenerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PhoneStateListenerManager.class) {
                if (sInstance == null) {
                    sInstance = new PhoneStateListenerManager(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isFromInCallPage() {
        return this.isFromInCallPage;
    }

    /**
     * Until this runs, no CallStateNotifier events reach this object, so nothing is relayed to
     * listeners.
     */
    public void listenPhoneState() {
        CallStateNotifier.getInstance(this.mContext).addStateListener(this);
        CallStateNotifier.getInstance(this.mContext).addActivityListener(this);
    }

    @Override
    public void onInCallActivityStartFinished(String phoneNumber, Context context) {
        this.isFromInCallPage = true;
    }

    @Override
    public void onInComingCallActivityStartFinished(String phoneNumber, Context context) {
        this.isFromInCallPage = true;
    }

    @Override
    public void onStateChanged(int state, String number, long startTime) {
        Log.e(TAG, "STATE ::: " + state + " INCOMING NUM: " + number);
        // Every state, including ones not handled below, is forwarded to CallStateManager first.
        CallStateManager.INSTANCE.onCallStateChanged(state);
        if (state == 1 || state == 3) {
            CallerAppUtils.sendStatEvent(this.mContext, "calling");
        }
        switch (state) {
            // For example, state 3 followed by 0 gives onCallStart(true, ...) and then
            // onCallEnd(true, ...), while state 2 followed by 0 gives both with false.
            case 0:
                dispatchOnCallEnd(this.isNewOutgoingFlag, number, startTime);
                return;
            case 2:
                this.isFromInCallPage = false;
                this.isNewOutgoingFlag = false;
                dispatchOnCallStart(false, number, startTime);
                return;
            case 3:
                this.isFromInCallPage = false;
                this.isNewOutgoingFlag = true;
                dispatchOnCallStart(true, number, startTime);
                return;
            // Other states, such as 1, dispatch nothing to listeners.
            default:
                return;
        }
    }

    public void registerCallStateListener(OnCallStateListener onCallStateListener) {
        // Null listeners are ignored here and in unregisterCallStateListener.
        if (onCallStateListener != null) {
            this.mOnCallStateListeners.add(onCallStateListener);
        }
    }

    public void unregisterCallStateListener(OnCallStateListener onCallStateListener) {
        if (onCallStateListener != null) {
            this.mOnCallStateListeners.remove(onCallStateListener);
        }
    }
}
