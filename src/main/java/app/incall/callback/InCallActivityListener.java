/*
 * Callbacks fired when the in-call or incoming-call screen finishes starting, each given the
 * number and a Context.
 */
package app.incall.callback;

import android.content.Context;

public interface InCallActivityListener {
    void onInCallActivityStartFinished(String phoneNumber, Context context);

    void onInComingCallActivityStartFinished(String phoneNumber, Context context);
}
