package app.incall.callback;

import android.content.Context;

/**
 * Notified once the in-call or incoming-call screen has finished starting.
 */
public interface InCallActivityListener {
    void onInCallActiityStartFinished(String str, Context context);

    void onInComingCallActiityStartFinished(String str, Context context);
}
