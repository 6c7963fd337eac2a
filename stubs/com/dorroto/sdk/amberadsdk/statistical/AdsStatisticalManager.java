/*
 * Stand-in for the amber ad SDK (not served by any registry): the SDK's own event channel; the stand-in only logs.
 */
package com.dorroto.sdk.amberadsdk.statistical;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdsStatisticalManager {
    private static final AdsStatisticalManager INSTANCE = new AdsStatisticalManager();

    public static AdsStatisticalManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Context context, int channel, String event, Map<String, String> params) {
        Log.d("AdsStatistical", event + " " + params);
    }
}
