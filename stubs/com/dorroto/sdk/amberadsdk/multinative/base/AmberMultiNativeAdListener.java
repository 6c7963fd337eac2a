/*
 * Stand-in for the amber ad SDK (not served by any registry): multi-native request listener.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;

public interface AmberMultiNativeAdListener {
    void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager);

    void onAdRequest(AmberMultiNativeAd ad);

    void onAdLoaded(AmberMultiNativeAd ad);

    void onAdFailed(String message);

    void onAdImpression(AmberMultiNativeAd ad);

    void onAdClick(AmberMultiNativeAd ad);

    void onAdClose(AmberMultiNativeAd ad);
}
