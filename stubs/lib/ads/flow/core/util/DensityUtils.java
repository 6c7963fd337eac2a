/*
 * Stand-in for the flow banner ad library (not served by any registry): dp to px.
 */
package lib.ads.flow.core.util;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
