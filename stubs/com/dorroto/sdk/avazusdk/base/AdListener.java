/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): listener of an in-house ad unit.
 */
package com.dorroto.sdk.avazusdk.base;

public interface AdListener {
    void onAdRequest(Ad ad);

    void onAdLoadSuccess(Ad ad);

    void onAdLoadFailure(Ad ad, AdError error);

    void onAdClicked(Ad ad);
}
