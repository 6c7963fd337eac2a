/*
 * Listens to a native ad shown inside the record list, using the owning adapter and its activity
 * as shared state. Clicks and impressions are sent as list_feed stat events. When the ad chain
 * starts, the container gets its background and a space view. A loaded ad view replaces the
 * container's children and the close tips are shown. A failure removes the list item at index 2.
 * Both the load and failure paths reset the adapter's adRequested flag, but the load path does so
 * only under the conditions checked there.
 */
package app.ads;

import app.util.CallerAppUtils;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import caller.live.freeapps.callrecorder.MainActivity;
import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;


import ad.multinative.listener.MultiNativeAdLogListener;

public class FeedNativeAdListener extends MultiNativeAdLogListener {
    
    @Override
    public void onAdClick(AmberMultiNativeAd ad) {
        super.onAdClick(ad);
        CallerAppUtils.sendStatEvent(owner.activity, "list_feed_" + "click");
    }

    
    @Override
    public void onAdFailed(String adError) {
        super.onAdFailed(adError);
        MainActivity.RecordListAdapter adapter = owner.activity.adapter;
        // The size check guards remove(2): with two or fewer items there is no index 2 to drop.
        if (adapter != null && adapter.getData().size() > 2) {
            owner.activity.adapter.remove(2);
        }

        // Cleared on every failure, while onAdLoaded clears it only when the activity is alive and
        // a container exists.
        owner.adRequested = false;
    }

    
    @Override
    public void onAdImpression(AmberMultiNativeAd ad) {
        super.onAdImpression(ad);
        CallerAppUtils.sendStatEvent(owner.activity, "list_feed_" + "imp");
    }

    
    @Override
    public void onAdLoaded(AmberMultiNativeAd ad) {
        super.onAdLoaded(ad);
        // If the activity is not alive, nothing is attached and adRequested stays as it was.
        if (owner.activity.isAlive()) {
            ViewGroup container = this.container;
            if (container != null) {
                View adView = ad.getAdView(container);
                if (adView != null) {
                    // Old children are removed first so the container holds only the new ad. A
                    // null ad view leaves the container and tips untouched but still clears
                    // adRequested.
                    this.container.removeAllViews();
                    this.container.addView(adView);
                    closeTips.showTips();
                }

                owner.adRequested = false;
            }
        }
    }

    
    
    @Override
    public void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager) {
        super.onMultiNativeAdChainBeginRun(manager);
        ViewGroup container = this.container;
        if (container != null) {
            // Runs when the chain begins, before any ad has loaded, so the slot shows the fixed
            // colour and the manager's space view in the meantime.
            container.setBackgroundColor(Color.parseColor("#5C648A"));
            manager.addSpaceViewToAdLayout(this.container);

        }
    }

    
    
    
    public final ViewGroup container;
    public final AdCloseTipsLayout closeTips;
    public final MainActivity.RecordListAdapter owner;
    
    
    public FeedNativeAdListener(MainActivity.RecordListAdapter listAdapter, ViewGroup adContainer, AdCloseTipsLayout tipsLayout) {
        owner = listAdapter;
        container = adContainer;
        closeTips = tipsLayout;
    }
}
