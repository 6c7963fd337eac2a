/*
 * Singleton that asks an external blocking service whether the current device should be blocked,
 * keeps the latest answer in isBlockedUser, and reports ad impressions by building a tracking URL
 * of ad and device fields. init must run before requestBlockStatus, because requestBlockStatus
 * reads the enable flag that init sets and the check relies on the configuration that init
 * installs. The answer flows from the service callback through BlockingStatusListenerDelegate,
 * which may log an analytics event, into an inner listener that updates isBlockedUser and then
 * calls the caller's listener. sendImpression only reads isBlockedUser, so impressions sent before
 * any answer arrives are not suppressed.
 */
package com.dorroto.sdk.amberadsdk.pixalate;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.renrafen.lib.config.GlobalConfig;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.tools.MD5Util;
import com.dorroto.sdk.amberadsdk.AmberAdSdkImpl;
import com.dorroto.sdk.amberadsdk.ad.core.IAd;
import com.dorroto.sdk.amberadsdk.ad.core.IBannerAd;
import com.dorroto.sdk.amberadsdk.ad.core.IInterstitialAd;
import com.dorroto.sdk.amberadsdk.ad.core.IMultiAd;
import com.dorroto.sdk.amberadsdk.ad.core.INativeAd;
import com.dorroto.sdk.amberadsdk.ad.core.IRewardVideoAd;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.dorroto.sdk.amberadsdk.statistical.AdsStatisticalManager;
import com.dorroto.sdk.amberadsdk.utils.IdUtil;

import e.o.a.a_2;
import e.o.a.b_2;
import e.o.a.c_2;
import e.o.a.d_2;

import java.util.HashMap;
import java.util.Map;

public class PixalateManager {
    public static final double DEFAULT_THRESHOLD = 0.75;

    /**
     * Created eagerly, so the constructor captures GlobalConfig's global context once, when the
     * class is first loaded.
     */
    public static final PixalateManager sInstance = new PixalateManager();

    public boolean mEnableBlockFunction;
    public double mThreshold;
    public Context mContext;

    public boolean isBlockedUser;//true if blocked

    public PixalateManager() {
        mContext = GlobalConfig.getInstance().getGlobalContext();
        c_2.a = AmberAdSdkImpl.DEBUG ? c_2.b_2.DEBUG : c_2.b_2.NONE;
    }

    public static PixalateManager getInstance() {
        return sInstance;
    }

    public void init(boolean enableBlockFunction, double threshold) {
        mEnableBlockFunction = enableBlockFunction;
        // With blocking disabled the given threshold is ignored and 0.75 is used. For example,
        // init(false, 5) succeeds, while init(true, 0.05) throws, but only after
        // mEnableBlockFunction and mThreshold have already been assigned.
        if (!enableBlockFunction) {
            threshold = DEFAULT_THRESHOLD;
        }
        mThreshold = threshold;
        if (threshold < 0.1 || threshold > 1) {
            throw new IllegalArgumentException("The blocking threshold must be between 0.1 and 1.");
        }

        // Each init call builds a new configuration object from the threshold and fixed numeric
        // settings and replaces the static one.
        d_2 config = new d_2();
        config.b = "PIXALATE_ID_PLACEHOLDER";
        config.c = "PIXALATE_SECRET_PLACEHOLDER";
        config.d = threshold;
        config.e = 2000;
        config.a = 1000 * 60 * 60 * 8; // 8 hours
        c_2.d = config;

    }

    /**
     * request Block Status from Pixalate server
     *
     * @param onBlockStatusListener block status listener
     * @param sendEvent             whether to send an analytics event
     */
    public void requestBlockStatus(final OnBlockStatusListener onBlockStatusListener, boolean sendEvent) {
        // Wrapping the caller's listener ensures isBlockedUser is updated on every answer, even
        // when the caller passes a null listener.
        final OnBlockStatusListener innerListener = new OnBlockStatusListener() {
            @Override
            public void onBlockStatus(boolean isBlocked) {
                isBlockedUser = isBlocked;
                if (onBlockStatusListener != null) {
                    onBlockStatusListener.onBlockStatus(isBlocked);
                }
            }
        };
        // When disabled, the answer is given synchronously as false, with no request, and this
        // also resets isBlockedUser.
        if (mEnableBlockFunction) {
            // getAndroidId never returns null or empty; it falls back to the literal "NULL", so
            // trim always has a string to work on.
            String deviceId = getAndroidId().trim();
            String userAgent = AmberAdSdkImpl.getInnerInstance().getUserAgent();
            // An empty user agent is sent as null rather than as an empty string.
            if (!TextUtils.isEmpty(userAgent)) {
                userAgent = userAgent.trim();
            } else {
                userAgent = null;
            }

            a_2 parameters = new a_2();
            parameters.a = null;
            parameters.b = deviceId;
            parameters.c = userAgent;

            if (parameters.a() || parameters.c() || parameters.b()) {
                c_2.a(parameters, new BlockingStatusListenerDelegate(innerListener, sendEvent));
            } else {
                throw new IllegalArgumentException("You must include at least one of the three parameters before building the BlockingParameters object!   ");
            }
        } else {
            innerListener.onBlockStatus(false);
        }
    }

    /**
     * send Impression to Pixalate
     */

    public void sendImpression(IAd ad) {
        // The flag reflects only the most recent requestBlockStatus answer and is false until one
        // arrives.
        if (isBlockedUser) return;
        String deviceId = getAndroidId();
        sendImpression(ad, deviceId);
    }

    private void sendImpression(IAd ad, String deviceId) {
        // kv1 is a size label. Multi and banner ads map 1001 to 320x50 and 1003 to 300x250, with
        // any other size left empty. Native ads are always 300x250, and interstitial and reward
        // ads are 320x480. Branch order matters: an ad implementing IMultiAd and INativeAd is
        // labelled by its banner size.
        String kv1 = "";
        if (ad instanceof IMultiAd) {
            int bannerSize = ((IMultiAd) ad).getBannerSize();
            if (bannerSize == 1001) {
                kv1 = "320x50";
            } else if (bannerSize == 1003) {
                kv1 = "300x250";
            }

        } else if (ad instanceof INativeAd) {
            kv1 = "300x250";

        } else if (ad instanceof IBannerAd) {
            int bannerSize = ((IBannerAd) ad).getBannerSize();
            if (bannerSize == 1001) {
                kv1 = "320x50";
            } else if (bannerSize == 1003) {
                kv1 = "300x250";
            }

        } else if (ad instanceof IInterstitialAd) {
            kv1 = "320x480";

        } else if (ad instanceof IRewardVideoAd) {
            kv1 = "320x480";

        }


        // The reward flag selects kv24 "InApp_Video" and adds dvid; all other ads get "InApp".
        boolean isRewardVideo = ad instanceof IRewardVideoAd;

        Map<String, String> postBody = new HashMap<>();
        postBody.put("kv18", mContext.getPackageName());
        postBody.put("kv25", mContext.getPackageName());
        postBody.put("caid", ad.getSdkPlacementId());
        postBody.put("kv1", kv1);
        postBody.put("kv19", deviceId);
        postBody.put("kv28", Build.MODEL);
        long currTime = System.currentTimeMillis();
        // kv11 hashes the current millis concatenated with the device id; for example, 42 and
        // "abc" hash "42abc".
        postBody.put("kv11", MD5Util.MD5(currTime + deviceId));
        postBody.put("kv12", ad.getAmberPlacementId());
        postBody.put("paid", String.valueOf(ad.getAdPlatformId()));
        postBody.put("kv7", ad.getAmberAppId());
        postBody.put("kv3", deviceId);

        postBody.put("kv44", isRewardVideo ? "autoplay" : "autoplay");

        Map<String, String> getParams = new HashMap<>();
        getParams.put("clid", "amw");
        getParams.put("kv26", "Android");
        if (isRewardVideo) {
            getParams.put("kv24", "InApp_Video");

            getParams.put("dvid", "v");
        } else {
            getParams.put("kv24", "InApp");

        }

        // random cache-busting value
        getParams.put("cb", String.valueOf(Math.floor(Math.random() * 999999)));
        // The body fields are merged into the query map, so every value travels as a query
        // parameter of one URL. The cb value is the string form of a double, such as "123456.0",
        // and HashMap iteration leaves the parameter order unfixed.
        getParams.putAll(postBody);

        c_2.e_2 task = new c_2.e_2();
        String url = "https://adrta.com/i?";
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : getParams.entrySet()) {
            // appendQueryParameter percent-encodes each key and value, so package names or models
            // with spaces stay valid in the URL.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        url = builder.build().toString();
        task.execute(url);
    }

    /**
     * Tries three identifier sources in turn. For example, an empty Android id and an ad id "x"
     * give "x", and all three empty give "NULL".
     */
    private String getAndroidId() {
        String deviceId = IdUtil.getAndroidId(mContext);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = IdUtil.getDeviceAdID(mContext);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = IdUtil.getDeviceId(mContext);
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "NULL";
        }
        return deviceId;
    }

    /**
     * Translates the service's allow, block and error callbacks into a single boolean for
     * OnBlockStatusListener, optionally logging which one occurred.
     */
    public class BlockingStatusListenerDelegate implements b_2 {

        public OnBlockStatusListener mOnBlockStatusListener;
        public boolean mSendEvent;

        public BlockingStatusListenerDelegate(OnBlockStatusListener onBlockStatusListener, boolean sendEvent) {
            mOnBlockStatusListener = onBlockStatusListener;
            mSendEvent = sendEvent;
        }

        /**
         * When enabled, the same event map, tagged with block_status, is sent to both statistical
         * managers.
         */
        private void sendEvent(boolean shouldSend, String blockStatus) {
            if (shouldSend) {
                Map<String, String> event = AdAnalyticsUtils.getDefaultHashMap(mContext);
                event.put("block_status", blockStatus);

                StatisticalManager.getInstance().sendEvent(mContext, 16,
                        "ad_pixalate_block_status", event);

                AdsStatisticalManager.getInstance().sendEvent(mContext, 32,
                        "ad_pixalate_block_status", event);
            }
        }

        @Override
        public void onAllow() {
            sendEvent(mSendEvent, "allow");

            if (mOnBlockStatusListener != null) {
                mOnBlockStatusListener.onBlockStatus(false);
            }
        }

        @Override
        public void onBlock() {
            sendEvent(mSendEvent, "block");

            if (mOnBlockStatusListener != null) {
                mOnBlockStatusListener.onBlockStatus(true);
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // An error is reported as not blocked, so a failed check never stops impressions.
            sendEvent(mSendEvent, "error");

            if (mOnBlockStatusListener != null) {
                mOnBlockStatusListener.onBlockStatus(false);
            }
        }
    }

    /**
     * Receives true only when the service answered block; disabled checks, allow answers and
     * errors all give false.
     */
    public interface OnBlockStatusListener {
        void onBlockStatus(boolean blockStatus);
    }

}
