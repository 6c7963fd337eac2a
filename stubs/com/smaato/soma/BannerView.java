/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): the banner view. It never fills: a load reports an ERROR response with NO_AD_AVAILABLE on the main thread.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import adnetwork.AdSettings;
import adnetwork.AdSource;
import adnetwork.BannerListener;
import adnetwork.ErrorCode;
import adnetwork.request.status.AdStatus;
import adnetwork.response.AdStatusResponse;

import java.util.concurrent.CopyOnWriteArrayList;

public class BannerView extends FrameLayout implements AdSource {
    private final AdSettings adSettings = new AdSettings();
    private final CopyOnWriteArrayList<BannerListener> listeners = new CopyOnWriteArrayList<>();
    private boolean autoReloadEnabled;
    private boolean locationUpdateEnabled;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    /** Adds a listener. */
    public void a(BannerListener listener) {
        listeners.add(listener);
    }

    /** Removes a listener. */
    public void b(BannerListener listener) {
        listeners.remove(listener);
    }

    /** Loads a banner. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdStatusResponse response = new AdStatusResponse(AdStatus.ERROR, ErrorCode.NO_AD_AVAILABLE);
            for (BannerListener listener : listeners) {
                listener.onReceiveAd(this, response);
            }
        });
    }

    /** Tears the view down. */
    public void e() {
        listeners.clear();
        removeAllViews();
    }
}
