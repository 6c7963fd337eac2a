/*
 * Stand-in for the in-house ad SDK core (not served by any registry): click statistics; counts clicks per ad type in memory.
 */
package ads.sdk.lib.core.util;

import android.content.Context;
import android.util.SparseIntArray;

public class AdStats {
    private static AdStats instance;
    private final SparseIntArray clicks = new SparseIntArray();

    public static synchronized AdStats getInstance(Context context) {
        if (instance == null) {
            instance = new AdStats();
        }
        return instance;
    }

    public synchronized void recordClick(int adType) {
        clicks.put(adType, clicks.get(adType) + 1);
    }
}
