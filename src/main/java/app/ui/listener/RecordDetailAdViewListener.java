/*
 * Makes the call-to-action and ad-choices views of a newly created native ad view visible,
 * skipping whichever of the two is null.
 */
package app.ui.listener;

import android.view.View;

import caller.live.freeapps.callrecorder.ui.activity.RecordDetailActivity;

import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class RecordDetailAdViewListener implements AmberViewBinder.OnViewBinderListener {
    /**
     * The activity argument is not stored.
     */
    public RecordDetailAdViewListener(RecordDetailActivity activity){

    }

    @Override
    public void onNativeAdViewCreated(AmberNativeAd amberNativeAd, AmberNativeViewHolder viewHolder) {
        if (viewHolder.mCallToActionView != null) {
            viewHolder.mCallToActionView.setVisibility(View.VISIBLE);
        }

        if (viewHolder.mAdChoicesImageView != null) {
            viewHolder.mAdChoicesImageView.setVisibility(View.VISIBLE);
        }
    }
}
