/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): layout and call-to-action id of a native ad view.
 */
package com.dorroto.sdk.avazusdk.nativeads;

public class NativeAdViewBinder {
    public final int layoutId;
    public final int callToActionId;

    public NativeAdViewBinder(int layoutId, int callToActionId) {
        this.layoutId = layoutId;
        this.callToActionId = callToActionId;
    }

    public int getCallToActionId() {
        return callToActionId;
    }
}
