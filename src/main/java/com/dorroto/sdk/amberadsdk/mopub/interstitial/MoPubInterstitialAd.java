/*
 * Wraps a MoPub interstitial so that the SDK's generic interstitial listener and analytics adapter
 * receive its load, show, click and close events. The constructor keeps the weakly referenced
 * context only if it is an Activity and then calls initAd, which either builds and wires the MoPub
 * object or reports a load failure at once. Callers then use loadAd, check isAdLoad, call showAd
 * and finally destroyAd. Without an Activity, interstitialAd stays null, so loadAd and showAd do
 * nothing and destroyAd only swaps the listener.
 */
package com.dorroto.sdk.amberadsdk.mopub.interstitial;

import android.app.Activity;
import android.content.Context;

import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

public class MoPubInterstitialAd extends AmberInterstitialAdImpl {
    public static final String TAG = "MopubInterstitialAd：";
    public MoPubInterstitial interstitialAd;
    public Activity activity;

    public MoPubInterstitialAd(Context context, int adFormat, int conversionRule,
                               String sdkPlacementId, String amberPlacementId, String amberAppId,
                               String sdkApplicationId, IInterstitialAdListener iInterstitialAdListener,
                               WeakReference<Context> weakContext) {
        super(context, adFormat, conversionRule, 50003, sdkPlacementId, amberPlacementId, amberAppId,
                sdkApplicationId, iInterstitialAdListener, weakContext);
        // Only an Activity is kept; an application context leaves activity null, which initAd
        // turns into an immediate load failure.
        if (weakContext.get() instanceof Activity) {
            activity = (Activity) weakContext.get();
        }
        // initAd runs after activity is assigned, because it needs the Activity to construct the
        // MoPub object before any loadAd call.
        initAd();
    }

    @Override
    public void initAd() {
        AmberAdLog.v(TAG + "initAd");
        if (activity == null) {
            // hasCallback is shared with the MoPub load callbacks below, so the caller hears at
            // most one load outcome from this object.
            if (!hasCallback) {
                hasCallback = true;
                mAdListener.onAdLoadFailure(AdError.create(this, "activity is null"));
                mAnalyticsAdapter.sendAdError("activity is null");
            }
            return;
        }
        interstitialAd = new MoPubInterstitial(activity, mSdkPlacementId);
        if (AmberAdSdkImpl.DEBUG) {
            interstitialAd.setTesting(true);
        } else {
            interstitialAd.setTesting(false);
        }
        AmberAdLog.i(TAG + "placementId = " + mSdkPlacementId);
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Once hasCallback is set, by this path or by the activity check, later load
                // results are not forwarded.
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadSuccess(MoPubInterstitialAd.this);
                }
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                if (!hasCallback) {
                    hasCallback = true;
                    mAdListener.onAdLoadFailure(AdError.create(MoPubInterstitialAd.this, errorCode.getIntCode(), errorCode.toString()));
                    mAnalyticsAdapter.sendAdError(errorCode.toString());
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // Show, click and dismiss events are forwarded every time, without the hasCallback
                // guard.
                mAdListener.onAdShow(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                mAdListener.onAdClick(MoPubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                mAdListener.onAdClosed(MoPubInterstitialAd.this);
            }
        });
    }

    @Override
    public boolean isAdLoad() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if(interstitialAd!=null){
            AmberAdLog.v(TAG + "loadAd");
            interstitialAd.load();
            // onAdRequest is reported as soon as load() starts, not when it completes, and never
            // when there is no MoPub object.
            mAdListener.onAdRequest(this);
        }
    }

    @Override
    public void showAd() {
        if (interstitialAd != null) {
            AmberAdLog.v(TAG + "showAd");
            interstitialAd.show();
        }
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The anonymous listener reads mAdListener at call time, so after this swap any late MoPub
        // callback goes to the empty listener instead of the caller.
        mAdListener = AmberInterstitialAd.EMPTY_LISTENER;
        notifyAdDestroy();
    }
}
