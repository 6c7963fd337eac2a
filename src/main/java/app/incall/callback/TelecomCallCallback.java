package app.incall.callback;

import android.telecom.Call;

/**
 * Receives telecom state, per-call state, availability and enabled changes.
 */
public interface TelecomCallCallback {
    void onStateChange(int state);

    void onCallStateChange(Call call, int state);

    void onAvailabilityChange(boolean isAvailable);

    void onEnabledChange(boolean isEnabled);
}
