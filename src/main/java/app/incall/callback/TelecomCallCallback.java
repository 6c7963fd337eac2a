package app.incall.callback;

import android.telecom.Call;

/**
 * Receives the call timer, per-call state, mute and speaker changes.
 */
public interface TelecomCallCallback {
    void onDurationChange(int seconds);

    void onCallStateChange(Call call, int state);

    void onMuteChange(boolean muted);

    void onSpeakerChange(boolean speakerOn);
}
