/*
 * Stand-in for the flow banner ad library (not served by any registry): click tracking. No tracking server is reached from here; the click is only logged.
 */
package lib.ads.flow.core.util;

import android.content.Context;
import android.util.Log;

public class AdStats {
    private static AdStats instance;

    public static synchronized AdStats getInstance(Context context) {
        if (instance == null) {
            instance = new AdStats();
        }
        return instance;
    }

    public void reportClick(String clickTrackingUrl) {
        Log.d("FlowAd", "click " + clickTrackingUrl);
    }
}
