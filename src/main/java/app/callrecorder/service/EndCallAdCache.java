/*
 * Keeps at most one preloaded end-call native ad, with a time window and lifetime read from remote
 * config. loadConfig fills the weekday and weekend windows (as HHmm integers) and aliveTime, which
 * isInTimeWindow and isCacheValid then read. preloadAd drops a stale ad, then requests a new one
 * through the ad SDK when the window, SIM, network, VIP and permission checks pass. The SDK
 * callback stores the ad and its time. EndCallAdLoader takes cachedAd out of this singleton and
 * clears cacheTime and cachedAd itself, so both classes write these public fields.
 */
package app.callrecorder.service;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;

import com.renrafen.lib.net.NetUtil;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import ad.multinative.listener.MultiNativeAdLogListener;

import app.config.remote.RemoteConfigHelper;
import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Desc Caches an ad
 */
public class EndCallAdCache {

    public static final EndCallAdCache INSTANCE = new EndCallAdCache();

    public static EndCallAdCache getInstance() {
        return INSTANCE;
    }

    public Context context = CallerApplication.instance;

    // Time windows the cached ad belongs to
    public static final Pattern TIME_RANGE_PATTERN = Pattern.compile(
            "([0-1][0-9]|2[0-3]):([0-5][0-9]),([0-1][0-9]|2[0-3]):([0-5][0-9])");
    /**
     * Window bounds are hours*100+minutes, e.g. 08:55 is 855, so they compare directly with the
     * HHmm number built in isInTimeWindow.
     */
    public int cacheWeekDayStartTime;
    public int cacheWeekDayEndTime;
    public int cacheWeekEndStartTime;
    public int cacheWeekEndEndTime;

    // How long an ad stays valid
    public long aliveTime = 2400000; // 40 minutes by default
    /**
     * Time in epoch millis at which cachedAd arrived, or 0 when nothing is cached.
     */
    public long cacheTime;
    public AmberMultiNativeAd cachedAd;
    /**
     * Set before a preload request and cleared by its load or fail callback, so a second preload
     * is not started while one runs.
     */
    public volatile boolean loading = false; // loading

    /**
     * Fetches the remote config and maps it onto the fields
     */
    public void loadConfig() {
        String timeRangeConfig = RemoteConfigHelper.getConfigValue("blocker_ad_cache");
        Logger.logError(String.format("%s远程配置原始数据%s==>%s", "AD_END_CALL::", "blocker_ad_cache", timeRangeConfig));
        int startTime = -1;
        int endTime = -1;
        // find() accepts a valid pair anywhere in the value. The bounds come from the pair it found
        // with the colon removed, e.g. "09:30,21:00\n" gives 930 and 2100.
        Matcher matcher;
        if (!TextUtils.isEmpty(timeRangeConfig) && (matcher = TIME_RANGE_PATTERN.matcher(timeRangeConfig)).find()) {
            String[] bounds = matcher.group().split(",");
            startTime = Integer.parseInt(bounds[0].replace(":", ""));
            endTime = Integer.parseInt(bounds[1].replace(":", ""));
            // The window cannot cross midnight: "22:00,06:00" gives 2200 and 600, is rejected
            // here, and falls back to the 855–1855 default below.
            if(endTime <= startTime){// start and end times make no sense
                startTime = endTime = -1;
            }
        }
        if (startTime == -1 || endTime == -1) {
            startTime = 855; // 08:55
            endTime = 1855; // 18:55
        }
        cacheWeekDayStartTime = startTime;
        cacheWeekDayEndTime = endTime;

        // Weekend
        String timeRangeConfigWeekEnd = RemoteConfigHelper.getConfigValue("blocker_ad_cache_weekend");
        Logger.logError(String.format("%s远程配置原始数据%s==>%s", "AD_END_CALL::", "blocker_ad_cache_weekend", timeRangeConfigWeekEnd));
        // Reset so weekday values are not carried over when the weekend value is missing or
        // invalid.
        startTime = endTime = -1;
        if (!TextUtils.isEmpty(timeRangeConfigWeekEnd) && (matcher = TIME_RANGE_PATTERN.matcher(timeRangeConfigWeekEnd)).find()) {
            String[] bounds = matcher.group().split(",");
            startTime = Integer.parseInt(bounds[0].replace(":", ""));
            endTime = Integer.parseInt(bounds[1].replace(":", ""));
            if(endTime <= startTime){// start and end times make no sense
                startTime = endTime = -1;
            }
        }
        if (startTime == -1 || endTime == -1) {
            // With both bounds 0 the weekend window matches only 00:00, because isInTimeWindow
            // needs 0 <= time <= 0.
            cacheWeekEndStartTime = 0; // 00:00
            cacheWeekEndEndTime = 0; // 00:00
        } else {
            cacheWeekEndStartTime = startTime;
            cacheWeekEndEndTime = endTime;
        }


        // How long an ad stays valid, in minutes
        String durationConfig = RemoteConfigHelper.getConfigValue("blocker_ad_cache_interval");
        Logger.logError(String.format("%s远程配置原始数据%s==>%s", "AD_END_CALL::", "blocker_ad_cache_interval", durationConfig));
        if (TextUtils.isEmpty(durationConfig)) {
            aliveTime = 2400000;
        } else {
            try {
                // The value is in minutes, e.g. "30" gives 30*60*1000 = 1,800,000 ms. A
                // non-numeric value throws NumberFormatException and the catch restores the
                // 40-minute default.
                aliveTime = Integer.parseInt(durationConfig.trim()) * 60 * 1000;
            } catch (Exception e) {
                e.printStackTrace();
                aliveTime = 2400000;
            }
        }

        Logger.logError(String.format("%s远程配置解析==>CacheWeekDayStartTime:%d,CacheWeekDayEndTime:%d,CacheWeekEndStartTime:%d,CacheWeekEndEndTime:%d,AdValidAliveTime:%d",
                "AD_END_CALL::", cacheWeekDayStartTime, cacheWeekDayEndTime, cacheWeekEndStartTime, cacheWeekEndEndTime, aliveTime
        ));
    }

    /**
     * Whether the current time lies in the configured time window
     */
    public boolean isInTimeWindow() {
        // Formats the clock as HHmm and parses it as a number, e.g. 09:05 becomes "0905" and then
        // 905, the same scale as the config bounds.
        final String hhmm = new SimpleDateFormat("HHmm").format(new Date());
        int currentTime = Integer.parseInt(hhmm);

        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so minus one gives 0 for Sunday
        // and 6 for Saturday.
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay == 0 || weekDay == 6) { // weekend
            // Both bounds are inclusive, so with 855–1855 the times 08:55 and 18:55 are still
            // inside.
            return currentTime >= cacheWeekEndStartTime && currentTime <= cacheWeekEndEndTime;
        } else {
            return currentTime >= cacheWeekDayStartTime && currentTime <= cacheWeekDayEndTime;
        }
    }

    /**
     * Whether the cached ad is valid
     */
    public final boolean isCacheValid() {
        if (cachedAd == null) return false; // no ad object at present
        // Inclusive limit: an ad cached at 10:00 with a 40-minute aliveTime is still valid at
        // exactly 10:40.
        return System.currentTimeMillis() - cacheTime <= aliveTime; // within the validity period?
    }

    /**
     * Checks the cache and preloads an ad
     */
    public void preloadAd() {
        // Only an ad that was stored and has since expired gets here. The abandon event records
        // when it was cached, formatted as HH:mm, before both fields are cleared so the check
        // below can request a replacement.
        if (!isCacheValid() && cachedAd != null && cacheTime != 0) { // a stale ad is released
            HashMap<String, String> params = new HashMap<>();
            final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            params.put("request_time", format.format(cacheTime));
            CallerAppUtils.sendStatEventWithParams(context, "endcall_ad_cache_abandon", params);
            cachedAd = null;
            cacheTime = 0;
        }
        if (isInTimeWindow()) {
            // Stays false below API 23 or without a SIM, which blocks the request below.
            boolean usSim = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CallerAppUtils.hasSimCard()) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    usSim = "us".equalsIgnoreCase(telephonyManager.getSimCountryIso());
                }
            }
            // Needs a US SIM, network, non-VIP, permissions, no load running, no valid cache
            if (usSim && NetUtil.hasNetWork(context) && !CallerAppUtils.hasAdFreeOrVip()
                    && PermissionHelper.HelperHolder.INSTANCE.hasAllPermissions(context) && !loading
                    && !isCacheValid()) {
                Logger.logError("AD_END_CALL::缓存广告开始请求");
                // Set before the request so overlapping preloadAd calls skip it. Only onAdLoaded
                // or onAdFailed clears it, so if neither fires no later preload starts.
                loading = true;
                AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.end_call_ad_layout_1003)
                        .mainImageId(R.id.ad_media)
                        .iconImageId(R.id.ad_icon)
                        .privacyInformationIconImageId(R.id.ad_choices)
                        .callToActionId(R.id.call_to_action)
                        .titleId(R.id.primary)
                        .textId(R.id.secondary)
                        .build();
                List<Integer> clickableViewIds = Arrays.asList(viewBinder.mainImageId, viewBinder.callToActionId);
                viewBinder.registerViewForInteraction(clickableViewIds);
                viewBinder.setOnViewBinderListener((nativeAd, holder) -> {
                    View adChoicesView = holder.mAdChoicesImageView;
                    if (adChoicesView != null) {
                        int visible = nativeAd.getAdPlatformId() == 50002 ? View.GONE : View.VISIBLE;
                        adChoicesView.setVisibility(visible);
                    }
                });
                Context adContext = context;
                String zoneId = StringProvider.INSTANCE.getMainZoneId();
                // Prefers the application instance and falls back to the activity tracked by
                // ActivityTracker. If both are missing, placementContext stays null.
                Context placementContext = null;
                Context appContext = CallerApplication.instance;
                if (appContext == null) {
                    WeakReference<Activity> activityRef = ActivityTracker.getInstance().activityRef;
                    if (activityRef != null) {
                        placementContext = activityRef.get();
                    }
                } else {
                    placementContext = appContext;
                }
                // Uses the limit placement name, while EndCallAdLoader requests with the reward
                // placement name.
                String placementName = placementContext.getString(R.string.ad_limit_placementName);

                MultiNativeAdLogListener multiNativeAdLogListener = new MultiNativeAdLogListener() {
                    @Override
                    public void onAdLoaded(AmberMultiNativeAd nativeAd) {
                        super.onAdLoaded(nativeAd);
                        // The expiry countdown for isCacheValid starts when the ad arrives, not
                        // when it was requested.
                        cacheTime = System.currentTimeMillis();
                        loading = false;
                        cachedAd = nativeAd;
                        CallerAppUtils.sendStatEvent(context, "endcall_ad_cache_return_request");
                        Logger.logError("AD_END_CALL::缓存广告请求加载成功");
                    }

                    @Override
                    public void onAdFailed(String message) {
                        super.onAdFailed(message);
                        loading = false;
                        Logger.logError("AD_END_CALL::缓存广告请求加载失败 " + message);
                    }

                    @Override
                    public void onAdClick(com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd multiNativeAd) {
                        super.onAdClick(multiNativeAd);
                        CallerAppUtils.sendStatEvent(context, "endcall_native_ad_click");

                    }
                };
                AmberMultiNativeManager nativeManager = new AmberMultiNativeManager(adContext, zoneId, placementName,
                        viewBinder, multiNativeAdLogListener, 1003);
                nativeManager.requestAd();
                // Returning here keeps the "do nothing" log for runs where no request was started.
                return;
            }
        }
        Logger.logError("AD_END_CALL::preloadAd do nothing.");
    }

}
