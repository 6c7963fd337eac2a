/*
 * Stand-in for the amber ad SDK (not served by any registry): requests an interstitial for a placement. With no ad network here it never fills: each request ends in onError on the main thread, so the screen goes on as with no ad.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;

public class AmberInterstitialManager {
    public static final String NO_FILL = "no fill";

    public final Context context;
    public final String requestPlacementId;
    public final String showPlacementId;
    public final AmberInterstitialAdListener listener;

    public AmberInterstitialManager(Context context, String requestPlacementId, String showPlacementId,
                                    AmberInterstitialAdListener listener) {
        this.context = context;
        this.requestPlacementId = requestPlacementId;
        this.showPlacementId = showPlacementId;
        this.listener = listener;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(NO_FILL);
            }
        });
    }
}
