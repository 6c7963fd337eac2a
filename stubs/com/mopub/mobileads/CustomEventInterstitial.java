/*
 * Stand-in for the MoPub SDK (not served by any registry): base of a mediated interstitial adapter.
 */
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    private boolean automaticImpressionAndClickTracking = true;

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();

    protected void setAutomaticImpressionAndClickTracking(boolean enable) {
        // Stored but never read here; MoPub uses it to skip its own impression and click tracking.
        automaticImpressionAndClickTracking = enable;
    }

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }
}
