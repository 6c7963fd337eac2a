/*
 * Stand-in for the amber ad SDK (not served by any registry): a loaded native ad of a multi-native request. The stand-in never loads one.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import android.view.View;
import android.view.ViewGroup;

public interface AmberMultiNativeAd {
    View getAdView(ViewGroup parent);

    int getAdPlatformId();
}
