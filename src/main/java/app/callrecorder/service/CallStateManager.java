/*
 * Tracks the type of the current call from call-state changes reported by InCallActionManager.
 * When a state outside 1–3 arrives, it sends an "endcall_native" stat event tagged with that type.
 * registerInCallListener must run once to connect the two.
 */
package app.callrecorder.service;

import android.text.TextUtils;

import app.incall.ui.InCallActionManager;
import app.util.CallerAppUtils;

import java.util.HashMap;

public class CallStateManager {
    /**
     * Guards against adding a second listener when registerInCallListener is called repeatedly.
     */
    public volatile boolean registered;
    /**
     * Keeps its last value after the end-of-call report, because nothing here clears it.
     */
    public String callType;

    public static final CallStateManager INSTANCE = new CallStateManager();

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    public void registerInCallListener() {
        if (registered) {
            return;
        }
        registered = true;
        InCallActionManager.INSTANCE.addOnInCallActionListener(
                new InCallActionManager.InCallActionListener() {
                    @Override
                    public void afterCallStateChanged(int callState) {
                        onCallStateChanged(callState);
                    }
                }
        );
    }

    /**
     * Example: state 3 and then state 0 sets "outgoing" and then reports call_type=outgoing. State
     * 2 leaves callType unchanged. No report is sent while callType is null or empty.
     */
    public void onCallStateChanged(int callState) {
        switch (callState) {
            case 1:
                callType = "missed";
                break;
            case 2:
                break;
            case 3:
                callType = "outgoing";
                break;
            default:
                if (!TextUtils.isEmpty(callType)) {
                    AdReporter reporter = AdReporter.INSTANCE;
                    String type = callType;
                    // Common stat parameters come from AdReporter's context, with call_type added
                    // on top.
                    HashMap<String, String> params = AdReporter.buildCommonParams(reporter.context);
                    params.put("call_type", type);
                    CallerAppUtils.sendStatEventWithParams(reporter.context, "endcall_native", params);
                }
                break;
        }
    }
}
