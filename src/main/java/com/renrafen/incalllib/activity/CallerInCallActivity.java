/*
 * Provides the full-screen in-call screen. It reads the current call from the InCallManager
 * singleton and shows the number, contact name and photo, with buttons for hang-up, speaker, mute,
 * hold, Bluetooth, add-call and an in-call dialpad. It registers itself as a TelecomCallCallback
 * listener in refreshCallInfo and unregisters in onDestroy, and those callbacks update the timer,
 * hold, speaker and mute icons. A call awaiting a phone account opens a SimChooserDialog, and
 * dismissing that dialog finishes the activity. On disconnect the activity finishes and passes the
 * number to CallStateNotifier's activity listeners.
 */
package com.renrafen.incalllib.activity;

import app.util.CallerAppUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.Call;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.incall.core.CallStateHolder;
import app.incall.core.CallStateNotifier;
import app.incall.core.InCallManager;
import app.incall.callback.InCallActivityListener;
import app.incall.callback.TelecomCallCallback;
import app.incall.dialog.SimChooserDialog;
import app.telephony.image.CircleBorderTransformation;
import app.incall.thread.ThreadPools;

import com.renrafen.incalllib.R;
import com.renrafen.incalllib.dialpad.IncallDialpadView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class CallerInCallActivity extends Activity implements View.OnClickListener, TelecomCallCallback, SimChooserDialog.OnSimDialogDismissListener {
    public TextView timeView;
    public IncallDialpadView dialpadView;
    public ImageView avatarView;
    public ImageView speakerView;
    public ImageView muteView;
    public ImageView bluetoothView;
    public ImageView pauseView;
    public TextView numberView;
    public TextView nameView;
    public ImageView keyboardView;
    public TextView keyboardLabelView;
    public SimChooserDialog simDialog;
    public ImageView appIconView;
    public TextView appNameView;
    public int callState;
    public String phoneNumber;
    /**
     * Mirrors hold: the pause button flips it, and the HOLDING and ACTIVE callbacks overwrite it
     * so the icon follows hold changes made elsewhere.
     */
    public boolean paused = false;

    /**
     * NEW_TASK is needed because callers such as CallerInCallService pass a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CallerInCallActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen and wake the display for a call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_incall);

        CallerAppUtils.setTransparentStatusBar(this, 0);
        findViewById(R.id.layout_addphone).setOnClickListener(this);
        findViewById(R.id.layout_pause).setOnClickListener(this);
        findViewById(R.id.layout_bluetooth).setOnClickListener(this);
        findViewById(R.id.layout_keyboard).setOnClickListener(this);
        findViewById(R.id.layout_speaker).setOnClickListener(this);
        findViewById(R.id.layout_mute).setOnClickListener(this);
        ImageView hangupView = (ImageView) findViewById(R.id.img_hangup);
        hangupView.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // The attribute is resolved to its drawable; it is not a colour.
                TypedValue ripple = new TypedValue();
                // With resolveRefs true, resourceId holds the referenced drawable; if this throws,
                // the layout's background is kept.
                getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
                hangupView.setBackgroundResource(ripple.resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialpadView = (IncallDialpadView) findViewById(R.id.incall_dialpad);
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        speakerView = (ImageView) findViewById(R.id.img_speaker);
        muteView = (ImageView) findViewById(R.id.img_mute);
        pauseView = (ImageView) findViewById(R.id.img_pause);
        bluetoothView = (ImageView) findViewById(R.id.img_bluetooth);
        numberView = (TextView) findViewById(R.id.tv_number);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        keyboardView = (ImageView) findViewById(R.id.img_keyboard);
        keyboardLabelView = (TextView) findViewById(R.id.tv_keyboard);

        // Initial Bluetooth Icon
        boolean isBluetoothHeadsetConnected = InCallManager.getInstance(this).isBluetoothHeadsetConnected();
        // Sets only the initial icon; later changes come from the Bluetooth click and
        // onSpeakerChange.
        bluetoothView.setImageResource(isBluetoothHeadsetConnected ? R.mipmap.icon_incall_bluetooth_active : R.mipmap.icon_incall_bluetooth);

        appIconView = (ImageView) findViewById(R.id.appIconView);
        appNameView = (TextView) findViewById(R.id.appNameView);
        // Runs after every view is bound, because it writes to them.
        refreshCallInfo();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the call when an existing instance receives a new intent.
        refreshCallInfo();
    }

    /**
     * Fills the screen from the manager's current call. phoneNumber keeps its earlier value if the
     * call has no handle, and name is set only for a voicemail scheme. A non-empty number starts
     * an async contact lookup; otherwise the label or "Unknown" is shown at once.
     */
    public final void refreshCallInfo() {
        Call currentCall = InCallManager.getInstance(this).getCurrentCall();
        String name = null;
        if (currentCall != null) {
            dialpadView.setCurrentCall(currentCall);
            if (currentCall.getDetails().getHandle() != null) {
                if ("voicemail".equals(currentCall.getDetails().getHandle().getScheme())) {
                    name = getString(R.string.voice_mail);
                }
                phoneNumber = currentCall.getDetails().getHandle().getSchemeSpecificPart();
            }
            callState = currentCall.getState();
            // The chooser is shown whenever a refresh sees this state, and its dismissal later
            // ends the activity through onDismiss.
            if (currentCall.getState() == Call.STATE_SELECT_PHONE_ACCOUNT) {
                simDialog = new SimChooserDialog(this, phoneNumber);
                simDialog.show();
                simDialog.setOnSimDialogDismissListener(this);
            }
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            numberView.setText(phoneNumber);

            // Look up contact name and photo off the UI thread, then apply them on it
            ThreadPools.workExecutor.execute(() -> {
                // Runs on workExecutor and reads the phoneNumber field at the time it runs.
                String displayName = CallerAppUtils.getContactName(this, phoneNumber);
                String avatarUrl = CallerAppUtils.queryPhotoUri(this, phoneNumber);

                ThreadPools.taskExecutor.execute(() -> {
                    // Skips updates once the activity is finishing or destroyed, so dead views are
                    // not touched and Glide is not given a destroyed activity.
                    if (isFinishing() || isDestroyed()) return;
                    // With no contact name, the number moves into the name view and the number
                    // view is hidden, so it is not shown twice.
                    if (TextUtils.isEmpty(displayName)) {
                        nameView.setText(phoneNumber);
                        numberView.setVisibility(View.GONE);
                    } else {
                        nameView.setVisibility(View.VISIBLE);
                        nameView.setText(displayName);
                    }
                    // The avatar stays hidden unless a photo URI was found, in which case it is
                    // loaded as a circle with a 0.5dp border.
                    avatarView.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        avatarView.setVisibility(View.VISIBLE);
                        Glide.with(this).load(avatarUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new CircleBorderTransformation(CallerAppUtils.dpToPx(this, 0.5f), 0))).into(avatarView);
                    } else {
                        avatarView.setVisibility(View.GONE);
                    }
                });
            });
        } else {
            // An empty number leaves only the name view, showing the voicemail label or "Unknown".
            nameView.setVisibility(View.VISIBLE);
            numberView.setVisibility(View.GONE);
            if (currentCall != null) {
                if (currentCall.getDetails().getHandle() != null) {
                    phoneNumber = currentCall.getDetails().getHandle().getSchemeSpecificPart();
                }
            }
            nameView.setText(name == null ? "Unknown" : name);
        }
        InCallManager.getInstance(this).addListener(this);

        // -1 means no app icon or name is set in CallStateHolder, so the layout's defaults stay.
        if (CallStateHolder.instance.appIconId != -1) {
            appIconView.setImageResource(CallStateHolder.instance.appIconId);
        }
        if (CallStateHolder.instance.appNameId != -1) {
            appNameView.setText(CallStateHolder.instance.appNameId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is not passed to super, so the activity's default back handling that starts in
            // onKeyDown does not run and the call screen stays up.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InCallManager.getInstance(this).removeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_hangup) {
            // If disconnectCall reports false, the screen closes at once; otherwise closing waits
            // for onCallStateChange to receive DISCONNECTED.
            boolean disconnect = InCallManager.getInstance(this).disconnectCall();
            if (!disconnect) {
                finish();
            }
        } else if (v.getId() == R.id.layout_speaker) {
            InCallManager.getInstance(this).toggleSpeaker();
        } else if (v.getId() == R.id.layout_addphone) {
            InCallManager.getInstance(this).openDialer();
        } else if (v.getId() == R.id.layout_bluetooth) {
            if (InCallManager.getInstance(this).isBluetoothHeadsetConnected()) {
                // The icon is set from the state before the toggle below: when Bluetooth is on it
                // shows the inactive icon, otherwise the active one.
                bluetoothView.setImageResource(InCallManager.getInstance(CallerInCallActivity.this).isBluetoothOn() ? R.mipmap.icon_incall_bluetooth : R.mipmap.icon_incall_bluetooth_active);
            }
            InCallManager manager = InCallManager.getInstance(this);
            if (manager.isBluetoothHeadsetConnected()) {
                if (manager.audioManager == null) {
                    manager.audioManager = (AudioManager) manager.appContext.getSystemService(Context.AUDIO_SERVICE);
                }
                // Read before the toggle; only a switch from off to on needs the speaker-off
                // notice below.
                boolean bluetoothScoOn = manager.audioManager.isBluetoothScoOn();
                if (!bluetoothScoOn) {
                    boolean speakerOn;
                    try {
                        if (manager.audioManager == null) {
                            manager.audioManager = (AudioManager) manager.appContext.getSystemService(Context.AUDIO_SERVICE);
                        }
                        speakerOn = manager.audioManager.isSpeakerphoneOn();
                    } catch (Exception e) {
                        e.printStackTrace();
                        speakerOn = false;
                    }
                    // Switching to Bluetooth reports the speaker as off to the listeners
                    if (speakerOn) {
                        // The read lock keeps the listener list from changing while it is
                        // iterated; null entries are skipped.
                        manager.listenersLock.readLock().lock();
                        for (TelecomCallCallback listener : manager.listeners) {
                            if (listener == null) {
                                continue;
                            }
                            listener.onSpeakerChange(false);
                        }
                        manager.listenersLock.readLock().unlock();
                    }
                }
                // Flips SCO routing relative to the value read above.
                manager.audioManager.setBluetoothScoOn(!bluetoothScoOn);
            } else {
                // With no headset connected, the system Bluetooth settings open from the app
                // context; if that fails, the error is only printed.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    manager.appContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.layout_mute) {
            InCallManager.getInstance(this).toggleMute();
        } else if (v.getId() == R.id.layout_pause) {
            // The icon is set from the local flag right away, and the HOLDING and ACTIVE callbacks
            // later make it match the real state.
            paused = !paused;
            InCallManager.getInstance(this).setHold(paused);
            pauseView.setImageResource(paused ? R.mipmap.icon_incall_pause_active : R.mipmap.icon_incall_pause);
        } else if (v.getId() == R.id.layout_keyboard) {
            // Showing the dialpad hides the info and top action rows; hiding it shows them again.
            if (dialpadView.getVisibility() == View.VISIBLE) {
                keyboardView.setImageResource(R.mipmap.icon_incall_keyboard);
                keyboardLabelView.setText(R.string.incall_keyboard);
                findViewById(R.id.incall_action_top).setVisibility(View.VISIBLE);
                findViewById(R.id.incall_info).setVisibility(View.VISIBLE);
                dialpadView.setVisibility(View.GONE);
            } else {
                keyboardView.setImageResource(R.mipmap.icon_incall_keyboard_hide);
                keyboardLabelView.setText(R.string.incall_keyboard_hide);
                findViewById(R.id.incall_action_top).setVisibility(View.GONE);
                findViewById(R.id.incall_info).setVisibility(View.GONE);
                dialpadView.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public void onCallStateChange(Call call, int state) {
        if (state == Call.STATE_DIALING) {
            timeView.setText(R.string.incall_dialing);
        } else if (state == Call.STATE_DISCONNECTED && callState != Call.STATE_SELECT_PHONE_ACCOUNT) {
            finish();
            CallStateNotifier notifier = CallStateNotifier.getInstance(this);
            String phoneNumber = this.phoneNumber;
            // The application context is passed because this activity is already finishing.
            Context applicationContext = getApplicationContext();
            notifier.activityListenersLock.readLock().lock();
            for (InCallActivityListener listener : notifier.activityListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onInCallActivityStartFinished(phoneNumber, applicationContext);
            }
            notifier.activityListenersLock.readLock().unlock();
        } else if (state == Call.STATE_HOLDING) {
            paused = true;
            pauseView.setImageResource(R.mipmap.icon_incall_pause_active);
        } else if (state == Call.STATE_ACTIVE) {
            paused = false;
            pauseView.setImageResource(R.mipmap.icon_incall_pause);
        }
    }

    @Override
    public void onSpeakerChange(boolean isOn) {
        // Turning the speaker on means Bluetooth audio is not in use, so that icon is set to
        // inactive.
        if (isOn) {
            bluetoothView.setImageResource(R.mipmap.icon_incall_bluetooth);
        }
        speakerView.setImageResource(isOn ? R.mipmap.icon_incall_speaker_active : R.mipmap.icon_incall_speaker);
    }

    @Override
    public void onDurationChange(int time) {
        timeView.setText(CallerAppUtils.formatMinutesSeconds(time));
    }

    @Override
    public void onMuteChange(boolean muted) {
        muteView.setImageResource(muted ? R.mipmap.icon_incall_mute_active : R.mipmap.icon_incall_mute);
    }

    @Override
    public void onDismiss() {
        finish();
    }
}
