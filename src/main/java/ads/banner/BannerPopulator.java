/*
 * Builds the banner's view from the loaded ad data, attaches it to the owner's AdView and then
 * moves the owner to STATE_SHOWING. FlowBannerAd posts it on TaskExecutor.executor only after a
 * response has passed validation, so adData is set before run starts. The layout is chosen from
 * adSize and from which image URL is present, reusing owner.buildSmallTextView for the compact
 * text layout and owner.createLayoutParams for sizing. Clicks on the banner and on its action
 * button all go to owner.onClick.
 */
package ads.banner;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import lib.ads.flow.core.util.DensityUtils;

import com.dorroto.sdk.amberadsdk.imageloader.ImageLoader;
import com.dorroto.sdk.amberadsdk.imageloader.Options;
import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.banner.AdSize;

public class BannerPopulator implements Runnable {

    public final FlowBannerAd owner;

    public BannerPopulator(FlowBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Stays null only if adSize matches neither branch, which the FlowBannerAd constructor
        // rules out.
        View bannerView = null;
        if (owner.adSize == AdSize.BANNER_HEIGHT_50) {
            String coverUrl = owner.adData.getSmallImageUrl();
            // With no small image, fall back to the compact text layout with the ad badge shown.
            if (TextUtils.isEmpty(coverUrl)) {
                bannerView = owner.buildSmallTextView(true);
            } else {
                bannerView = LayoutInflater.from(owner.context).inflate(R.layout.view_style_banner_small_pic, null);
                ImageView bgView = bannerView.findViewById(R.id.bgView);
                Options options = new Options();
                // GIF is detected only by the URL suffix, ignoring case: "banner.GIF" loads
                // animated, but "banner.gif?x=1" does not.
                if (coverUrl.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    options.asGif();
                }
                ImageLoader.INSTANCE.load(owner.context, bgView, coverUrl, options);
            }
        } else if (owner.adSize == AdSize.BANNER_HEIGHT_250) {
            String coverUrl = owner.adData.getLargeImageUrl();
            // With no large image, the text layout's content block is pushed down 41dp when there
            // is no icon, or sits at the top with a margin of 0 when the icon is loaded.
            if (TextUtils.isEmpty(coverUrl)) {
                bannerView = LayoutInflater.from(owner.context).inflate(R.layout.view_style_banner_large_text, null);
                View contentView = bannerView.findViewById(R.id.contentView);
                ImageView iconView = bannerView.findViewById(R.id.iconView);
                TextView titleView = bannerView.findViewById(R.id.titleView);
                TextView descView = bannerView.findViewById(R.id.descView);
                TextView actionView = bannerView.findViewById(R.id.actionView);

                titleView.setText(owner.adData.getTitle());
                descView.setText(owner.adData.getDescription());
                actionView.setText(owner.adData.getCallToAction());
                actionView.setOnClickListener(owner);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                if (TextUtils.isEmpty(owner.adData.getIconUrl())) {
                    iconView.setVisibility(View.GONE);
                    layoutParams.topMargin = DensityUtils.dpToPx(owner.context, 41.0F);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    ImageLoader.INSTANCE.load(owner.context, iconView, owner.adData.getIconUrl());
                    layoutParams.topMargin = 0;
                }
                contentView.setLayoutParams(layoutParams);

            } else {
                bannerView = LayoutInflater.from(owner.context).inflate(R.layout.view_style_banner_large_pic, null);
                ImageView bgView = bannerView.findViewById(R.id.bgView);
                ImageView coverView = bannerView.findViewById(R.id.coverView);
                FrameLayout bottomView = bannerView.findViewById(R.id.bottomView);

                // The same cover is loaded twice, blurred as the background and sharp (animated
                // for a .gif) in front, with a badge-less text strip added at the bottom.
                ImageLoader.INSTANCE.load(owner.context, bgView, coverUrl, new Options().setBlur());

                Options options = new Options();
                if (coverUrl.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    options.asGif();
                }
                ImageLoader.INSTANCE.load(owner.context, coverView, coverUrl, options);

                View textBanner = owner.buildSmallTextView(false);
                bottomView.addView(textBanner);
            }
        }

        // Without an AdView the built view is dropped, but the state still advances.
        // An ad destroyed while its request was in flight keeps its cleared AdView.
        if (null != owner.adView && null != bannerView && FlowBannerAd.STATE_REQUESTING == owner.state) {
            bannerView.setOnClickListener(owner);
            // Clearing first keeps exactly one banner inside the AdView; the AdView gets fresh
            // layout params only if it has none, so a size the host set is kept.
            owner.adView.removeAllViews();
            owner.adView.addView(bannerView, owner.createLayoutParams());
            if (null == owner.adView.getLayoutParams()) {
                owner.adView.setLayoutParams(owner.createLayoutParams());
            }
        }

        // Only an owner still in REQUESTING moves to SHOWING and posts onAdLoadSuccess; a
        // destroyed owner just logs and returns false.
        owner.advanceState(FlowBannerAd.STATE_SHOWING);
    }

}
