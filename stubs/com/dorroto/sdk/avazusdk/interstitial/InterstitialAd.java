/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): an interstitial unit with its load state (0 idle, 1 requesting, 2 loaded, 4 failed) and listener.
 */
package com.dorroto.sdk.avazusdk.interstitial;

import com.dorroto.sdk.avazusdk.base.Ad;
import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

public class InterstitialAd implements Ad {
    private final String appId;
    private final String placementId;
    public AdListener listener;
    public SimpleAdData adData;
    public int state;

    public InterstitialAd(String appId, String placementId) {
        this.appId = appId;
        this.placementId = placementId;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public synchronized boolean attemptStateTransition(int to) {
        state = to;
        return true;
    }

    public void dispatchOnAdLoadSuccess(SimpleAdData data) {
        adData = data;
        if (listener != null) {
            listener.onAdLoadSuccess(this);
        }
    }

    public void dispatchOnAdLoadFailure(AdError error) {
        if (listener != null) {
            listener.onAdLoadFailure(this, error);
        }
    }
}
