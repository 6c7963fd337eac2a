/*
 * Stand-in for the amber ad SDK (not served by any registry): requests a native ad for a zone. With no ad network here it never fills: each request ends in onAdFailed on the main thread.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Space;

import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class AmberMultiNativeManager implements IAmberMultiNativeManager {
    public static final String NO_FILL = "no fill";

    public final Context context;
    public final String zoneId;
    public final String name;
    public final AmberViewBinder viewBinder;
    public final AmberMultiNativeAdListener listener;
    public final int bannerSize;

    public AmberMultiNativeManager(Context context, String zoneId, String name, AmberViewBinder viewBinder,
                                   AmberMultiNativeAdListener listener, int bannerSize) {
        this.context = context;
        this.zoneId = zoneId;
        this.name = name;
        this.viewBinder = viewBinder;
        this.listener = listener;
        this.bannerSize = bannerSize;
    }

    public void requestAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdFailed(NO_FILL);
            }
        });
    }

    /** Holds the ad's place in the layout with an empty view while the chain runs. */
    @Override
    public void addSpaceViewToAdLayout(ViewGroup adLayout) {
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(new Space(adLayout.getContext()));
        }
    }
}
