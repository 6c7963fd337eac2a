/*
 * Turns notification button intents into call actions on the shared InCallManager: mute, speaker,
 * hang up, answer, or reopening the call screen that matches the call's state. Each start command
 * handles one action string and then returns whatever the base Service returns.
 */
package com.renrafen.incalllib.notification;

import app.util.CallerAppUtils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telecom.Call;

import com.renrafen.incalllib.activity.CallerInCallActivity;
import com.renrafen.incalllib.activity.InComingCallActivity;

import app.incall.core.InCallManager;

public class NotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            // Actions are matched as literal strings, and an intent with any other action does
            // nothing.
            if (action.equals("action_mute")) {
                InCallManager.getInstance(NotificationService.this).toggleMute();
            } else if (action.equals("action_reject")) {
                InCallManager.getInstance(NotificationService.this).disconnectCall();
            } else if (action.equals("action_speaker")) {
                InCallManager.getInstance(NotificationService.this).toggleSpeaker();
            } else if (action.equals("action_answer")) {
                InCallManager.getInstance(NotificationService.this).answerCall();
                // After answering, the status bar is collapsed, as it is when a call screen is
                // opened from the detail action.
                CallerAppUtils.collapseStatusBar(NotificationService.this);
            } else if (action.equals("action_detail")) {
                Call call = InCallManager.getInstance(NotificationService.this).getCurrentCall();
                if (call != null) {
                    // A ringing call opens the incoming-call screen and any other state opens the
                    // in-call screen; with no current call, nothing is opened or collapsed.
                    if (call.getState() == Call.STATE_RINGING) {
                        InComingCallActivity.start(NotificationService.this);
                    } else {
                        CallerInCallActivity.start(NotificationService.this);
                    }
                    CallerAppUtils.collapseStatusBar(NotificationService.this);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service is driven only through start intents.
        return null;
    }
}
