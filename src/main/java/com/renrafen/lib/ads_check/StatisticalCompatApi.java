package com.renrafen.lib.ads_check;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.Map;

/**
 * Sends the ad-check events through the statistical library. Both callers pass false for
 * realTime, which this build does not distinguish.
 */
public class StatisticalCompatApi {

    public static void sendEvent(Context context, boolean realTime, String event, Map<String, String> params) {
        if (context == null) {
            return;
        }
        if (params == null || params.isEmpty()) {
            StatisticalManager.getInstance().sendAllEvent(context, event);
        } else {
            StatisticalManager.getInstance().sendAllEvent(context, event, params);
        }
    }
}
