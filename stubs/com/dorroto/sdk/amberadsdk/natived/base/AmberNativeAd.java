/*
 * Stand-in for the amber ad SDK (not served by any registry): one platform's native ad.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

public interface AmberNativeAd {
    int getAdPlatformId();
}
