/*
 * Stand-in for the amber ad SDK (not served by any registry): listener between a platform interstitial and the SDK.
 */
package com.dorroto.sdk.amberadsdk.ad.listener.core;

import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;

public interface IInterstitialAdListener {
    void onAdRequest(AmberInterstitialAd ad);

    void onAdLoadSuccess(AmberInterstitialAd ad);

    void onAdLoadFailure(AdError error);

    void onAdShow(AmberInterstitialAd ad);

    void onAdClick(AmberInterstitialAd ad);

    void onAdClosed(AmberInterstitialAd ad);
}
