/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): an interstitial. It never fills: loadAd() reports onFailedToLoadAd on the main thread.
 */
package adnetwork.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adnetwork.AdSettings;

public class InterstitialAd2 {
    public final ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
    private final AdSettings adSettings = new AdSettings();
    private final Context context;

    public InterstitialAd2(Context context) {
        this.context = context;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialListener listener = listenerDispatcher.listener;
            if (listener != null) {
                listener.onFailedToLoadAd();
            }
        });
    }

    public boolean isReadyToShow() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listenerDispatcher.setListener(null);
    }

    public static class ListenerDispatcher {
        InterstitialListener listener;

        public void setListener(InterstitialListener listener) {
            this.listener = listener;
        }
    }
}
