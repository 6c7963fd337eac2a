/*
 * Stand-in for the amber ad SDK (not served by any registry): base of a platform interstitial (its ids, listener and one-shot load callback flag).
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;

import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsAdapter;

import java.lang.ref.WeakReference;

public abstract class AmberInterstitialAdImpl implements AmberInterstitialAd {
    public final Context mContext;
    public final int mAdFormat;
    public final int mConversionRule;
    public final int mAdPlatformId;
    public final String mSdkPlacementId;
    public final String mAmberPlacementId;
    public final String mAmberAppId;
    public final String mSdkApplicationId;
    public final WeakReference<Context> mWeakContext;
    public IInterstitialAdListener mAdListener;
    public final AdAnalyticsAdapter mAnalyticsAdapter = new AdAnalyticsAdapter();
    /** Set once a load outcome has been reported, so at most one reaches the listener. */
    public boolean hasCallback;
    public boolean destroyed;

    public AmberInterstitialAdImpl(Context context, int adFormat, int conversionRule, int adPlatformId,
                                   String sdkPlacementId, String amberPlacementId, String amberAppId,
                                   String sdkApplicationId, IInterstitialAdListener listener,
                                   WeakReference<Context> weakContext) {
        mContext = context;
        mAdFormat = adFormat;
        mConversionRule = conversionRule;
        mAdPlatformId = adPlatformId;
        mSdkPlacementId = sdkPlacementId;
        mAmberPlacementId = amberPlacementId;
        mAmberAppId = amberAppId;
        mSdkApplicationId = sdkApplicationId;
        mAdListener = listener != null ? listener : EMPTY_LISTENER;
        mWeakContext = weakContext;
    }

    public abstract void initAd();

    public void notifyAdDestroy() {
        destroyed = true;
    }

    @Override public String getSdkPlacementId() { return mSdkPlacementId; }

    @Override public String getAmberPlacementId() { return mAmberPlacementId; }

    @Override public String getAmberAppId() { return mAmberAppId; }

    @Override public int getAdPlatformId() { return mAdPlatformId; }
}
