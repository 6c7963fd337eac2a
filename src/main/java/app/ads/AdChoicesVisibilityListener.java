/*
 * Shows or hides the AdChoices icon on each native ad view the ad SDK creates, based only on the
 * ad's platform id. The constructor ignores its adapter argument, so the listener keeps no state.
 */
package app.ads;

import android.view.View;

import caller.live.freeapps.callrecorder.MainActivity;

import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberNativeViewHolder;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class AdChoicesVisibilityListener implements AmberViewBinder.OnViewBinderListener {

    public AdChoicesVisibilityListener(MainActivity.RecordListAdapter owner) {}

    @Override
    public void onNativeAdViewCreated(AmberNativeAd amberNativeAd, AmberNativeViewHolder amberNativeViewHolder) {
                // Layouts without an AdChoices image view are left untouched.
                if (amberNativeViewHolder.mAdChoicesImageView != null) {
                    // Platform id 50002 gets the icon hidden. Any other id sets it visible, so a
                    // holder that was hidden earlier is shown again.
                    if (amberNativeAd.getAdPlatformId() == 50002) {
                        //adchoices gone
                        amberNativeViewHolder.mAdChoicesImageView.setVisibility(View.GONE);
                         }
                    else {
                        amberNativeViewHolder.mAdChoicesImageView.setVisibility(View.VISIBLE);
                    }
        }
    }
}
