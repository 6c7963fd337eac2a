/*
 * Drives one banner slot through the CLEANED, REQUESTING, SHOWING and DESTROYED states. After
 * construction, state changes go through the synchronized advanceState, except destroy, which sets
 * DESTROYED directly. advanceState(STATE_REQUESTING) posts AdRequestNotifier and asks AdRequester
 * for an ad using the AdView's app and placement ids. adRequestCallback then validates the
 * response and either posts BannerPopulator or calls notifyLoadFailure. Every listener callback is
 * posted to TaskExecutor.executor, and the posted runnables read the public listener, adData and
 * adView fields when they run.
 */
package ads.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.imageloader.ImageLoader;
import com.dorroto.sdk.avazusdk.R;
import com.dorroto.sdk.avazusdk.banner.AdSize;
import com.dorroto.sdk.avazusdk.banner.AdView;
import com.dorroto.sdk.avazusdk.base.AdError;
import com.dorroto.sdk.avazusdk.base.AdListener;
import com.dorroto.sdk.avazusdk.data.ResponseData;
import com.dorroto.sdk.avazusdk.data.SimpleAdData;

import lib.ads.flow.core.util.AdStats;
import lib.ads.flow.core.util.DensityUtils;
import lib.ads.flow.core.util.LogUtil;
import lib.ads.flow.core.util.TaskExecutor;

import e.d.a.a.net.AdRequester;

/**
 * Loads a banner ad into an AdView and tracks its state.
 */
public class FlowBannerAd implements View.OnClickListener {

    /**
     * Read when each posted notifier runs, not when it is posted; destroy() sets it to null, so
     * callbacks still pending are skipped.
     */
    public AdListener listener;
    public Context context;
    /**
     * Set by adRequestCallback before BannerPopulator is posted; it is null until the first
     * accepted response and is read by buildSmallTextView and onClick.
     */
    public SimpleAdData adData;
    public AdView adView;
    public AdSize adSize;

    public int state; // the ad's state

    static final int STATE_CLEANED = 0;
    static final int STATE_REQUESTING = 1;
    static final int STATE_SHOWING = 2;
    static final int STATE_DESTROYED = 3;

    public FlowBannerAd(Context context, AdView adView, AdSize adSize) {
        // Only the two supported sizes are accepted, so BannerPopulator always finds a matching
        // layout branch.
        if (adSize == null) {
            throw new IllegalArgumentException("AdSize must be not null.");
        }
        if (adSize != AdSize.BANNER_HEIGHT_50 && adSize != AdSize.BANNER_HEIGHT_250) {
            throw new UnsupportedOperationException("Only support BANNER_HEIGHT_50,BANNER_HEIGHT_250");
        }
        this.context = context;
        this.adView = adView;
        this.adSize = adSize;
        this.state = STATE_CLEANED;
    }

    public void notifyLoadFailure(final AdError adError) {
        advanceState(STATE_CLEANED); // REQUESTING→CLEANED, so a failed banner can be requested again
        // The failure callback is posted even when the state step was refused, for example from
        // SHOWING; it reads listener at run time, so it is dropped after destroy().
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onAdLoadFailure(adView, adError);
                }
            }
        });
    }

    public final AdRequester.Callback adRequestCallback = new AdRequester.Callback() {
        @Override
        public void onSuccess(Context context, Object result) {

            // Checks run in order: null response, then server-reported failure (its message
            // becomes the error text), then missing ad data; each reports error code -1.
            ResponseData responseData = (ResponseData) result;
            if (null == responseData) {
                notifyLoadFailure(new AdError(-1, "response data is null"));
            } else if (!responseData.isSuccess()) {
                notifyLoadFailure(new AdError(-1, responseData.getMessage()));
            } else if (null == responseData.getAdData()) {
                notifyLoadFailure(new AdError(-1, "ad data is null"));
            } else {
                adData = responseData.getAdData().toSimpleBannerAdData();
                // A 50-high banner needs an image or a title, since either of its layouts can then
                // be built; a 250-high one always needs a title, because both of its layouts show
                // one.
                final boolean smallBanner = adSize == AdSize.BANNER_HEIGHT_50;
                if (smallBanner) {
                    if (TextUtils.isEmpty(adData.getSmallImageUrl())
                            && TextUtils.isEmpty(adData.getTitle())) {
                        notifyLoadFailure(new AdError(-1, "ad no pic and title"));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(adData.getTitle())) {
                        notifyLoadFailure(new AdError(-1, "ad no title"));
                        return;
                    }
                }
                // No state check happens here; BannerPopulator attaches the view only if the ad is
                // still REQUESTING when it runs.
                TaskExecutor.executor.execute(new BannerPopulator(FlowBannerAd.this));
            }

        }

        @Override
        public void onFailed(Context context, String message) {
            notifyLoadFailure(new AdError(-1, message));
        }

        @Override
        public void onComplete(Context context) {

        }

    };

    /**
     * Once the ad is destroyed, nothing more is handled here.
     */
    public final void destroy() {
        // Clearing the listener first turns any queued notifier into a no-op; adView must be
        // non-null here, and this runs without advanceState's lock.
        listener = null;
        adView.removeAllViews();
        state = STATE_DESTROYED;
    }

    @Override
    public void onClick(View v) {
        // Clickable views are built only after adData is set, so a click from them has tracking
        // data to report.
        AdStats.getInstance(context).reportClick(adData.getClickTracking());
        TaskExecutor.executor.execute(new AdClickNotifier(this));
    }

    /**
     * Applies one transition and returns true only if it was taken. Allowed moves are CLEANED to
     * REQUESTING (posts onAdRequest and sends the request), REQUESTING to CLEANED, REQUESTING to
     * SHOWING (posts onAdLoadSuccess), and any non-destroyed state to DESTROYED. SHOWING cannot go
     * back to CLEANED, so a shown banner is never requested again on the same object, and once
     * DESTROYED every call logs and returns false.
     */
    public synchronized boolean advanceState(int targetState) {
        switch (state) {
            case STATE_CLEANED: {
                if (targetState == STATE_REQUESTING) {
                    state = STATE_REQUESTING;
                    TaskExecutor.executor.execute(new AdRequestNotifier(this));
                    AdRequester.INSTANCE
                            .requestAd(context, adView.getAppId(),
                                    adView.getPlacementId(), adRequestCallback);
                    return true;
                } else if (targetState == STATE_DESTROYED) {
                    destroy();
                    return true;
                }
                return false;
            }
            case STATE_REQUESTING: {
                if (targetState == STATE_CLEANED) {
                    state = STATE_CLEANED;
                    return true;
                } else if (targetState == STATE_SHOWING) {
                    state = STATE_SHOWING;
                    TaskExecutor.executor.execute(new AdLoadSuccessNotifier(this));
                    return true;
                } else if (targetState == STATE_DESTROYED) {
                    destroy();
                    return true;
                }
                return false;
            }
            case STATE_SHOWING: {
                if (targetState == STATE_DESTROYED) {
                    destroy();
                    return true;
                }
                return false;
            }
            case STATE_DESTROYED: {
                LogUtil.log("FlowInterstitial destroyed. Ignoring all requests.");
                return false;
            }
        }
        return false;
    }

    /**
     * Inflates the compact text layout from adData. With no icon URL the icon is hidden and the
     * text starts 20dp in; otherwise the text starts 10dp after the loaded icon. With no
     * description the title may wrap to 2 lines; otherwise it gets 1 line and the description is
     * shown. adIcon controls adIconView: true for the 50-high text banner, false for the strip
     * under the large picture.
     */
    public final View buildSmallTextView(boolean adIcon) {
        View smallTextView = LayoutInflater.from(context).inflate(R.layout.view_style_banner_small_text, null);
        TextView actionView = smallTextView.findViewById(R.id.actionView);
        TextView titleView = smallTextView.findViewById(R.id.titleView);
        TextView descView = smallTextView.findViewById(R.id.descView);
        ImageView iconView = smallTextView.findViewById(R.id.iconView);
        LinearLayout textContentView = smallTextView.findViewById(R.id.textContentView);
        View adIconView = smallTextView.findViewById(R.id.adIconView);

        actionView.setText(adData.getCallToAction());
        actionView.setOnClickListener(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textContentView.getLayoutParams();
        if (TextUtils.isEmpty(adData.getIconUrl())) {
            iconView.setVisibility(View.GONE);
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 20.0F);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.INSTANCE.load(context, iconView, adData.getIconUrl());
            layoutParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
        }
        if (TextUtils.isEmpty(adData.getDescription())) {
            titleView.setMaxLines(2);
            descView.setVisibility(View.GONE);
        } else {
            titleView.setMaxLines(1);
            descView.setVisibility(View.VISIBLE);
            descView.setText(adData.getDescription());
        }
        titleView.setText(adData.getTitle());
        adIconView.setVisibility(adIcon ? View.VISIBLE : View.GONE);
        return smallTextView;
    }

    /**
     * Returns a new full-width instance, sized to adSize's pixel height, on each call, so the
     * banner and the AdView never share one params object.
     */
    public final ViewGroup.LayoutParams createLayoutParams() {
        int height = adSize.getHeightInPixels(context);
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

    }

}
