/*
 * Sends ad-request statistics for the end-call ad. Both the request result and the shared
 * parameter map go through CallerAppUtils. buildCommonParams supplies the "net" entry that every
 * event here carries, and reportResult adds duration and outcome on top of it.
 */
package app.callrecorder.service;

import android.content.Context;

import caller.live.freeapps.callrecorder.CallerApplication;

import app.util.CallerAppUtils;

import com.renrafen.lib.net.NetUtil;

import java.util.HashMap;

/**
 * @Desc  Reports ad load statistics
 */
public class AdReporter {

    public static final AdReporter INSTANCE = new AdReporter();

    /**
     * Read once, when INSTANCE is built, so it holds whatever CallerApplication.instance was at
     * class initialization.
     */
    public Context context = CallerApplication.instance;

    /**
     * Reports the result
     * @param duration request duration
     * @param result result
     * @param errMsg error message, or success
     */
    public void reportResult(long duration, boolean result, String errMsg) {
        HashMap<String, String> params = buildCommonParams(context);
        params.put("duration", String.valueOf(duration));
        // On success the value is the literal "success" and errMsg is ignored. Otherwise the error
        // message itself is sent.
        params.put("return_result", result ? "success" : errMsg);
        CallerAppUtils.sendStatEventWithParams(context, "endcall_native_return_request", params);
    }

    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();

        String netTypeName = NetUtil.getNetTypeName(context);
        // Any network type name starting with "network-" is reported as "NULL", and all other
        // names pass through unchanged.
        if (netTypeName.startsWith("network-")) {
            netTypeName = "NULL";
        }
        params.put("net", netTypeName);

        return params;
    }
}
