/*
 * Overlays a "remove ad" tip and a two-choice options menu on a container that callers fill with
 * an ad view through getAdContainer. The tip stays hidden until showTips is called. Tapping the
 * tip counts the close in preferences, then either opens the options menu, when subscriptions are
 * supported, or closes the ad at once. Every close path hides the views, calls the optional
 * CloseListener and logs whether the choice was "once" or "always"; the premium choice first opens
 * the VIP page with the current referrer.
 */
package caller.live.freeapps.callrecorder.ad;

import app.util.CallerAppUtils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import caller.live.freeapps.callrecorder.R;

import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;

import app.callrecorder.service.AppPreferences;

public class AdCloseTipsLayout extends FrameLayout implements View.OnClickListener {
    public TextView tipsView;
    public ViewGroup adContainer;
    public ViewGroup optionsLayout;
    public Context context;
    public AdCloseTipsLayout.CloseListener closeListener;
    /**
     * Passed to the VIP page when the premium option is chosen; it stays "unknown" unless
     * setReferrer is called before the click.
     */
    public String referrer = "unknown";
    public AdCloseTipsLayout(Context context) {
        super(context);
        init(context);
    }

    public AdCloseTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdCloseTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Called from every constructor, so the fields used by showTips, hide, updateStyle and onClick
     * are never null after construction.
     */
    public final void init(Context context) {
        this.context = context;
        // Added first so that the tip and the options menu, added later, draw on top of the ad in
        // this FrameLayout.
        adContainer = new FrameLayout(context);
        addView(adContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipsView = new TextView(context);
        // fixed view id, checked again in onClick
        tipsView.setId(1200);
        tipsView.setText(R.string.custom_ad_remove);
        tipsView.setCompoundDrawablePadding(CallerAppUtils.dpToPixels(context, 5f));
        tipsView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ad_close_icon), null);
        tipsView.setPadding(CallerAppUtils.dpToPixels(context, 16f), CallerAppUtils.dpToPixels(context, 2f),
                CallerAppUtils.dpToPixels(context, 4f), CallerAppUtils.dpToPixels(context, 2f));
        tipsView.setTextColor(Color.parseColor("#312F55"));
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12.f);
        tipsView.setBackground(getResources().getDrawable(R.drawable.ad_close_tips_bg));
        // Pins the tip to the top end corner, which is the right edge in left-to-right layouts and
        // the left edge in right-to-left ones.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        tipsView.setOnClickListener(this);
        tipsView.setVisibility(GONE);
        addView(tipsView, lp);

        // Inflated against this layout but not attached, so the XML root's layout params fit a
        // FrameLayout; addView then adds the menu last, above the tip.
        optionsLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.admob_options_menu, this, false);
        optionsLayout.findViewById(R.id.admob_option_premium).setOnClickListener(this);
        optionsLayout.findViewById(R.id.admob_option_once).setOnClickListener(this);
        optionsLayout.setVisibility(View.GONE);
        addView(optionsLayout);
    }

    /**
     * Also undoes an earlier hide or an open options menu, so the same layout can show an ad again
     * after a close.
     */
    public void showTips() {
        tipsView.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.VISIBLE);
        optionsLayout.setVisibility(View.GONE);

    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 1200) {
            // Each tap on the tip adds one to the stored close count (for example 3 becomes 4),
            // whichever branch follows.
            long closeAdCount = AppPreferences.getCloseAdCount();
            AppPreferences.getEditor().putLong("close_ad_count", closeAdCount + 1).apply();
            // With subscriptions available the tip stays up and the menu opens over the ad;
            // otherwise the tap behaves exactly like the "once" option.
            if (BillingManager.getInstance().isSubscriptionSupported()){
                adContainer.setVisibility(View.VISIBLE);
                optionsLayout.setVisibility(VISIBLE);
                tipsView.setVisibility(View.VISIBLE);
            }else {
                hide();
                if(closeListener!=null){
                    closeListener.onClose();
                }
                StatisticsCollections.statisticsVipCloseAd(context,"once");
            }

        } else if (id == R.id.admob_option_once) {
            hide();
            if(closeListener!=null){
                closeListener.onClose();
            }
            StatisticsCollections.statisticsVipCloseAd(context,"once");

        }else if (id == R.id.admob_option_premium) {
            // The VIP page is opened before the ad is hidden, and this close is logged as "always"
            // instead of "once".
            CallerAppUtils.openVipPage(context,referrer);
            hide();
            if(closeListener!=null){
                closeListener.onClose();
            }
            StatisticsCollections.statisticsVipCloseAd(context,"always");


        }
    }

    public void setCloseListener(AdCloseTipsLayout.CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Only the tip is restyled: theme ids 14, 15 and 16 get the white icon, night background,
     * white text and 60% opacity, and any other id restores the look set in init.
     */
    public void updateStyle(int themeId){
        if (tipsView !=null){
            if (themeId==14||themeId==15||themeId==16){
                tipsView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ad_close_icon_white), null);
                tipsView.setBackgroundResource(R.drawable.ad_close_tips_bg_night);
                tipsView.setTextColor(Color.WHITE);
                tipsView.setAlpha(0.6f);
            }else {
                tipsView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ad_close_icon), null);
                tipsView.setBackgroundResource(R.drawable.ad_close_tips_bg);
                tipsView.setTextColor(Color.parseColor("#312F55"));
                tipsView.setAlpha(1.0f);
            }
        }

    }

    /**
     * The ad container becomes INVISIBLE rather than GONE, so it keeps its measured space while
     * the tip and menu leave the layout.
     */
    public void hide(){
        adContainer.setVisibility(INVISIBLE);
        optionsLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    /**
     * Called once per close, after the views are hidden, from the direct tip path and from either
     * menu option.
     */
    public interface CloseListener{
        void onClose();
    }
}
