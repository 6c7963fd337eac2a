/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): a native ad unit with its ids.
 */
package com.dorroto.sdk.avazusdk.nativeads;

import com.dorroto.sdk.avazusdk.base.Ad;

public class NativeAd implements Ad {
    private final String appId;
    private final String placementId;

    public NativeAd(String appId, String placementId) {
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
}
