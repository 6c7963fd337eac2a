/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): the two banner heights, in dp.
 */
package com.dorroto.sdk.avazusdk.banner;

import android.content.Context;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_250(250);

    public final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightInPixels(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
