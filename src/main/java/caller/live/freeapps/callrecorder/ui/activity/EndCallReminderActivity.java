/*
 * Shows a reminder after a call, then hands its own intent to EndCallActivity and finishes.
 * showReminder runs from onCreate and onNewIntent and, only when the screen is on and unlocked,
 * schedules the handoff for one second later. Otherwise the ACTION_USER_PRESENT receiver schedules
 * the same task after an unlock. The task launches EndCallActivity only while this activity is
 * resumed and focused, but it finishes the activity either way.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

public class EndCallReminderActivity extends BaseActivity {
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by showReminder and cleared by the next onResume, so "endcall_reminder_onresume" fires
     * at most once per reminder.
     */
    public volatile boolean reminderPending;
    public volatile boolean resumed;
    public BroadcastReceiver userPresentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                rescheduleReminder(EndCallReminderActivity.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_call_reminder);
        findViewById(R.id.closeView).setOnClickListener(view -> finish());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered before showReminder so that an unlock after a locked start can still trigger
        // the handoff.
        registerReceiver(userPresentReceiver, intentFilter);
        showReminder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(userPresentReceiver);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showReminder();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (reminderPending) {
            reminderPending = false;
            CallerAppUtils.sendStatEvent(this, "endcall_reminder_onresume");
        }
    }

    public final void showReminder() {
        reminderPending = true;
        CallerAppUtils.sendStatEvent(this, "endcall_reminder_oncreate");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 (KITKAT_WATCH); older devices fall back to isScreenOn.
        boolean interactive = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ?
                powerManager.isScreenOn() : powerManager.isInteractive();
        if (interactive &&
                !((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked()) {
            // Removing before posting keeps a single pending task, which fires one second after
            // the latest call.
            handler.removeCallbacks(showReminderTask);
            handler.postDelayed(showReminderTask, 1000);
        }
    }

    public Runnable showReminderTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && !isDestroyed()) {
                // If the activity is paused or has lost focus, nothing is launched and the
                // reminder is dropped by finish.
                if (resumed && hasWindowFocus()) {
                    Intent intent = getIntent();
                    // The same intent is retargeted, so any extras EndCallActivity reads carry
                    // over unchanged.
                    intent.setClass(EndCallReminderActivity.this, EndCallActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    };

    /**
     * The unlock path skips the screen and keyguard checks, since ACTION_USER_PRESENT is sent only
     * after the user unlocks.
     */
    public static void rescheduleReminder(EndCallReminderActivity activity) {
        activity.handler.removeCallbacks(activity.showReminderTask);
        activity.handler.postDelayed(activity.showReminderTask, 1000);
    }
}
