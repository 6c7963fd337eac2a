/*
 * Stand-in for the amber ad SDK (not served by any registry): ad type interface.
 */
package com.dorroto.sdk.amberadsdk.ad.core;

public interface IBannerAd extends IAd {
    int getBannerSize();
}
