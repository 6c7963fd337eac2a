/*
 * Runs the launch screen. onCreate goes fullscreen and shows a guide or a progress fragment,
 * depending on whether the privacy dialog is needed, then logs open events. For users without
 * ad-free or VIP status, it also requests an interstitial through a SplashAdListener bound to this
 * activity. refresh makes the exit decision: it shows a loaded interstitialAd once, or opens the
 * main screen and finishes. When refresh comes while the activity is paused, it sets
 * finishOnResume, and onResume then completes the exit; resumed is kept by onPause and onResume.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.guide.GuideFragment;
import app.guide.GuideProgressFragment;
import app.ui.listener.Refreshable;
import app.ui.listener.SplashAdListener;
import app.callrecorder.service.StringProvider;

import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.renrafen.lib.ads_check.AdCheckManager;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import caller.live.freeapps.callrecorder.R;

public class SplashActivity extends BaseActivity implements Refreshable {

    /**
     * Decides between GuideFragment and GuideProgressFragment, and adds the guide_2_request event
     * for users who get ads.
     */
    public boolean showPrivacy;
    public boolean resumed;
    /**
     * Set by refresh while the activity is paused, so the move to the main screen waits for
     * onResume.
     */
    public boolean finishOnResume;
    /**
     * Once true, every later refresh returns at once; this class never resets it, so showing the
     * ad does not by itself finish the splash screen.
     */
    public boolean adShown;
    /**
     * This class only reads this field and clears it after showing; it stays null for ad-free
     * users since no ad is requested.
     */
    public AmberInterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws, so this
        // order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131558449);

        showPrivacy = PrivacyManager.getInstance().needShowPrivacyDialog(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showPrivacy) {
            Fragment guideFragment = GuideFragment.newInstance();
            // Both branches replace the same container and tag it with the fragment's simple class
            // name, so only one of the two fragments is present.
            transaction.replace(R.id.container, guideFragment, GuideFragment.class.getSimpleName()).commit();
        } else {
            transaction.replace(R.id.container, GuideProgressFragment.newInstance(), GuideProgressFragment.class.getSimpleName()).commit();
        }

        StatisticsCollections.statisticsBackupAutoSwitch(this);

        CallerAppUtils.sendStatEvent(this, "app_open");
        CallerAppUtils.sendStatEvent(this, "lti_app_open");

        if (!CallerAppUtils.hasAdFreeOrVip()) {

            if (showPrivacy) {
                CallerAppUtils.sendStatEvent(context, "guide_2_request");
            }
            // The concatenation yields the event name "start_page_request".
            CallerAppUtils.sendStatEvent(context, "start_page_" + "request");

            String requestPlacementId = StringProvider.INSTANCE.getMainZoneId();
            String showPlacementId = StringProvider.INSTANCE.getLaunchZoneId();
            // The request goes out under the main zone id, while showing uses the launch zone id,
            // which refresh reports again to AdCheckManager.
            AmberInterstitialManager interstitialManager = new AmberInterstitialManager(context, requestPlacementId, showPlacementId, new SplashAdListener(this));
            interstitialManager.requestAd();
        }
    }

    /**
     * Opens the main screen and closes the splash screen.
     *
     * @param activity the splash activity to close
     */
    public static void finishSplash(SplashActivity activity) {
        activity.openMainAndFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the finishOnResume check so that a refresh arriving later while foregrounded
        // takes the normal path.
        resumed = true;
        if (finishOnResume) {
            openMainAndFinish();
        }
    }

    public final void openMainAndFinish() {
        CallerAppUtils.openMainActivity(this);
        finish();
    }

    @Override
    public void refresh() {
        boolean alive = isAlive();
        // A dead activity ignores the refresh entirely, without recording finishOnResume.
        if (!alive) return;

        if (adShown) {
            return;
        }
        // defer leaving the splash screen until it is in the foreground again
        if (!resumed) {
            finishOnResume = true;
            return;
        }

        // Example: resumed with a loaded ad, refresh marks adShown, reports the launch zone, shows
        // the ad and drops the reference. With a null or unloaded ad, it goes straight to the main
        // screen.
        if (interstitialAd != null && interstitialAd.isAdLoad()) {
            adShown = true;
            String showId = StringProvider.INSTANCE.getLaunchZoneId();
            AdCheckManager.getInstance().notifyAdShow(showId);
            interstitialAd.showAd();
            interstitialAd = null;
        } else {
            openMainAndFinish();
        }
    }
}
