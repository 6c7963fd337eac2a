/*
 * Stand-in for the amber ad SDK (not served by any registry): per-ad analytics sink; the stand-in only logs.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.util.Log;

public class AdAnalyticsAdapter {
    public void sendAdError(String message) {
        Log.d("AmberAd", "ad error: " + message);
    }
}
