/*
 * Drives the native ad slot on the record detail screen. When an ad loads, it shows the close-tips
 * layout and swaps the ad view into the container; on failure it hides the tips. Impressions and
 * clicks are sent as record_details_imp and record_details_click stat events. Every override calls
 * the logging base listener first.
 */
package app.ui.listener;

import app.util.CallerAppUtils;

import android.view.View;
import android.view.ViewGroup;

import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;

import ad.multinative.listener.MultiNativeAdLogListener;

public class MultiNativeAdListener extends MultiNativeAdLogListener {
    public final ViewGroup container;
    public final RecordDetailActivity activity;

    public MultiNativeAdListener(RecordDetailActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onAdLoaded(AmberMultiNativeAd ad) {
        super.onAdLoaded(ad);
        // Skips everything when the activity is no longer alive or the container or tips layout is
        // missing, so a late load does not touch a finished screen.
        if (activity.isAlive() && container != null && activity.mAdCloseTipsLayout != null) {
            activity.mAdCloseTipsLayout.showTips();
            // A null view leaves the container's contents and visibility as they were, even though
            // the tips are already shown.
            View view = ad.getAdView(container);
            if (view != null) {
                container.removeAllViews();
                container.addView(view);
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdImpression(AmberMultiNativeAd ad) {
        super.onAdImpression(ad);
        CallerAppUtils.sendStatEvent(activity.context, "record_details_" + "imp");
    }

    @Override
    public void onAdClick(AmberMultiNativeAd ad) {
        super.onAdClick(ad);
        CallerAppUtils.sendStatEvent(activity.context, "record_details_" + "click");
    }

    @Override
    public void onAdFailed(String error) {
        super.onAdFailed(error);
        if (activity.mAdCloseTipsLayout != null) {
            activity.mAdCloseTipsLayout.hide();
        }
    }

    @Override
    public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {
        super.onMultiNativeAdChainBeginRun(manager);
        // Lets the manager add its space view to the container when the chain starts. onAdLoaded
        // later clears that view when it swaps in the ad.
        manager.addSpaceViewToAdLayout(container);
    }
}
