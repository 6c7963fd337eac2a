/*
 * Watches whether a Requirements object's conditions are met and tells a NetworkListener whenever
 * the value from getNotMetRequirements changes. Two sources feed the same check: a
 * ConnectivityManager network callback, whose events are posted onto the handler's looper, and a
 * broadcast receiver that ignores the sticky broadcast delivered at registration. Both end in
 * checkNetworkState, which compares against the stored notMetRequirements and calls the listener
 * only on a difference. The callback's posted tasks test networkCallback first, so setting that
 * field to null stops checks still queued.
 */
package d.a.a.a.o.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;

import caller.live.freeapps.callrecorder.backup.watcher.Requirements;

import com.google.android.exoplayer2.util.Util;

public final class NetworkRequirementsMonitor {
    /**
     * Built on the current thread's looper, or the main looper if that thread has none, so checks
     * from network callbacks run on that looper rather than on the connectivity thread.
     */
    public final Handler handler;
    public StatusChangeReceiver receiver;
    public NetworkCallbackImpl networkCallback;
    public final Context context;
    public final Requirements requirements;

    public final NetworkListener listener;
    public int notMetRequirements;

    public interface NetworkListener {
        void onNetworkStateChanged(NetworkRequirementsMonitor monitor, int requirementsState);
    }

    public NetworkRequirementsMonitor(Context context, NetworkListener listener, Requirements requirements) {
        // The application context is kept so the monitor does not hold on to an Activity or
        // Service.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.requirements = requirements;
        this.handler = new Handler(Util.getCurrentOrMainLooper());
    }

    /**
     * Reports only when the unmet-requirements value differs from the last one. notMetRequirements
     * starts at 0, so a first result of 0 is not reported.
     */
    public static void checkNetworkState(NetworkRequirementsMonitor monitor) {
        int currentState = monitor.requirements.getNotMetRequirements(monitor.context);
        if (monitor.notMetRequirements != currentState) {
            monitor.notMetRequirements = currentState;
            monitor.listener.onNetworkStateChanged(monitor, monitor.notMetRequirements);
        }
    }

    public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(Network network) {
            // Posting moves the check onto the handler's looper, and the null test skips it if
            // networkCallback was cleared before the task ran.
            handler.post(() -> {
                if (networkCallback != null) {
                    checkNetworkState(NetworkRequirementsMonitor.this);
                }
            });
        }

        @Override
        public void onLost(Network network) {
            handler.post(() -> {
                if (networkCallback != null) {
                    checkNetworkState(NetworkRequirementsMonitor.this);
                }
            });
        }

    }
    public class StatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for a sticky broadcast delivers the last one at once; skipping it avoids
            // a check that no real change caused.
            if (!isInitialStickyBroadcast()) {
                checkNetworkState(NetworkRequirementsMonitor.this);
            }
        }
    }

}
