/*
 * Stand-in for the in-house ad SDK core (not served by any registry): dp to px.
 */
package ads.sdk.lib.core.util;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
