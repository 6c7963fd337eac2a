/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): the banner's host view with its app and placement ids.
 */
package com.dorroto.sdk.avazusdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.dorroto.sdk.avazusdk.base.Ad;

public class AdView extends FrameLayout implements Ad {
    private final String appId;
    private final String placementId;

    public AdView(Context context, String appId, String placementId) {
        super(context);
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
