/*
 * Stand-in for the amber ad SDK (not served by any registry): an interstitial handed to the app. The stand-in never hands one out.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;

public interface AmberInterstitialAd extends IInterstitialAd {
    /** Swallows every callback; set on an ad that has been destroyed. */
    IInterstitialAdListener EMPTY_LISTENER = new IInterstitialAdListener() {
        @Override public void onAdRequest(AmberInterstitialAd ad) { }
        @Override public void onAdLoadSuccess(AmberInterstitialAd ad) { }
        @Override public void onAdLoadFailure(AdError error) { }
        @Override public void onAdShow(AmberInterstitialAd ad) { }
        @Override public void onAdClick(AmberInterstitialAd ad) { }
        @Override public void onAdClosed(AmberInterstitialAd ad) { }
    };

    boolean isAdLoad();

    void loadAd();

    void showAd();

    void destroyAd();
}
