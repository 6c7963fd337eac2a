/*
 * Stand-in for the flow banner ad library (not served by any registry): library logger.
 */
package lib.ads.flow.core.util;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("FlowAd", msg);
    }
}
