/*
 * Builds analytics events. Most methods gather settings, sign-in, purchase or intent data, turn
 * coded integer options into readable labels, put them into a string map, and pass that map to
 * CallerAppUtils under a fixed event name. The two label helpers only translate codes and send
 * nothing. No state is kept between calls; values come from preferences and from the BackupManager
 * and BillingManager singletons each time.
 */
package com.renrafen.lib.callrecorder.util;

import app.util.CallerAppUtils;
import drive.backup.BackupManager;
import app.callrecorder.service.AppPreferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renrafen.lib.billing.BillingManager;

import java.util.HashMap;
import java.util.Map;

public class StatisticsCollections {
    /**
     * The two filter codes are turned into labels by the helpers below, so an unrecognised code is
     * sent as "unknown" rather than as a number.
     */
    public static void statisticsRecordSetting(Context context, String switchStatus, int contactFilter, int callTypeFilter) {
        Map<String, String> params = new HashMap<>();
        params.put("auto_switch", switchStatus);
        params.put("contact", getContactString(contactFilter));
        params.put("call_type", getCallTypeString(callTypeFilter));

        CallerAppUtils.sendStatEventWithParams(context, "record_setting", params);
    }

    /**
     * Maps 0, 1 and 2 to all, incoming and outgoing. Any other value, negatives included, gives
     * "unknown" instead of throwing.
     */
    public static String getCallTypeString(int callTypeFilter) {
        if (callTypeFilter == 0) {
            return "all";
        } else if (callTypeFilter == 1) {
            return "incoming";
        } else if (callTypeFilter == 2) {
            return "outgoing";
        }
        return "unknown";
    }

    /**
     * Maps 0, 1 and 2 to all, in_contacts and not_in_contacts. Any other value gives "unknown".
     */
    public static String getContactString(int contactFilter) {
        if (contactFilter == 0) {
            return "all";
        } else if (contactFilter == 1) {
            return "in_contacts";
        } else if (contactFilter == 2) {
            return "not_in_contacts";
        }
        return "unknown";
    }

    /**
     * Reads three backup preferences, each with its own code range: network uses 0 to 1, the calls
     * filter uses 1 to 3, and download uses 0 to 3. Any code outside its range is sent as
     * "UNKNOWN".
     */
    public static void statisticsBackupSetting(Context context) {
        String network;
        int networkFilterType = AppPreferences.getBackupNetworkFilterType();
        if (networkFilterType == 0) {
            network = "only WiFi";
        } else if (networkFilterType == 1) {
            network = "WiFi and data";
        } else {
            network = "UNKNOWN";
        }

        String callsFilter;
        int backupCallsFilterType = AppPreferences.getBackupCallsFilterType();
        if (backupCallsFilterType == 1) {
            callsFilter = "all";
        } else if (backupCallsFilterType == 2) {
            callsFilter = "contacts";
        } else if (backupCallsFilterType == 3) {
            callsFilter = "star";
        } else {
            callsFilter = "UNKNOWN";
        }

        String percent;
        int downloadFilterType = AppPreferences.getDownloadFilterType();
        // These codes are not in label order: 1 is all, 2 is 100, 3 is 50 and 0 is 0, so changing
        // them means checking every mapping.
        if (downloadFilterType == 1) {
            percent = "all";
        } else if (downloadFilterType == 2) {
            percent = "100";
        } else if (downloadFilterType == 3) {
            percent = "50";
        } else if (downloadFilterType == 0) {
            percent = "0";
        } else {
            percent = "UNKNOWN";
        }

        Map<String, String> params = new HashMap<>();
        params.put("network", network);
        params.put("object", callsFilter);
        params.put("download", percent);

        CallerAppUtils.sendStatEventWithParams(context, "backup_settings", params);
    }

    public static void statisticsGoogleSignIn(Context context) {
        Map<String, String> params = new HashMap<>();
        // The sign-in state is sent as the string "true" or "false".
        params.put("sign", String.valueOf(BackupManager.getInstance(context).isSignedIn()));
        CallerAppUtils.sendStatEventWithParams(context, "google_sign_in", params);
    }

    public static void statisticsGoogleDriveClickIcon(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("vip_state", String.valueOf(CallerAppUtils.hasAdFreeOrVip()));
        params.put("google_logged", String.valueOf(BackupManager.getInstance(context).isSignedIn()));
        CallerAppUtils.sendStatEventWithParams(context, "google_drive_icon_click", params);
    }

    public static void statisticsBackupManualUploadSuccess(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("vip_state", String.valueOf(CallerAppUtils.hasAdFreeOrVip()));
        CallerAppUtils.sendStatEventWithParams(context, "backup_manuel_upload", params);
    }

    public static void statisticsBackupAutoSwitch(Context context) {
        // The event is sent only for VIP or ad-free users who are also signed in; in every other
        // case nothing is recorded.
        if (CallerAppUtils.hasAdFreeOrVip() && BackupManager.getInstance(context).isSignedIn()) {
            Map<String, String> params = new HashMap<>();
            params.put("switch", String.valueOf(AppPreferences.isAutoBackupOpen()));
            CallerAppUtils.sendStatEventWithParams(context, "backup_auto_switch", params);
        }
    }

    public static void statisticsBackupAutoUploadSuccess(Context context) {
        CallerAppUtils.sendStatEvent(context, "backup_auto_upload");
    }

    public static void statisticsBackupDownloadSuccess(Context context) {
        CallerAppUtils.sendStatEvent(context, "backup_download");
    }

    public static void statisticsBackupFail(Context context, boolean isAutoUpload) {
        Map<String, String> map = new HashMap<>();
        // The type is "Auto" when the failure came from automatic upload and "Manuel" otherwise,
        // spelled exactly as shown.
        map.put("type", isAutoUpload ? "Auto" : "Manuel");
        CallerAppUtils.sendStatEventWithParams(context, "backup_fail", map);
    }

    public static void statisticsBackupIAP(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("IAP", String.valueOf(BillingManager.getInstance().isSubscriptionSupported()));
        CallerAppUtils.sendStatEventWithParams(context, "backup_IAP", map);
    }

    public static void statisticsVipEntrance(Context context, Intent intent) {
        // Nothing is sent when the intent is null or its "referrer" extra is missing or empty.
        if (intent == null) return;
        String referrer = intent.getStringExtra("referrer");
        if (TextUtils.isEmpty(referrer)) return;
        Map<String, String> params = new HashMap<>();
        params.put("entrance", referrer);
        CallerAppUtils.sendStatEventWithParams(context, "vip_entrance", params);
    }

    public static void statisticsVipCloseAd(Context context, String closeType) {
        Map<String, String> params = new HashMap<>();
        params.put("close", closeType);
        CallerAppUtils.sendStatEventWithParams(context, "vip_close_ad", params);
    }

    public static void statisticsBackupBuy(Context context, Intent intent) {
        if (intent == null) return;
        String referrer = intent.getStringExtra("referrer");
        // Uses the same guard as the VIP entrance event: the purchase is recorded only when a
        // non-empty referrer is present.
        if (TextUtils.isEmpty(referrer)) return;
        Map<String, String> params = new HashMap<>();
        SharedPreferences prefs = AppPreferences.getPrefs();
        long closeAdCount = prefs.getLong("close_ad_count", 0L);
        String vipType;
        // Products are checked in the order lifetime, monthly without trial, then monthly, and the
        // first one bought sets the label. A user holding several products is reported as the
        // first match.
        if (BillingManager.getInstance().isSkuBought("lifetime_vip")) {
            vipType = "lifetime";
        } else if (BillingManager.getInstance().isSkuBought("monthly_vip_no_trial")) {
            vipType = "monthly_without_trial";
        } else if (BillingManager.getInstance().isSkuBought("monthly_vip")) {
            vipType = "monthly_with_trial";
        } else {
            vipType = "unknown";
        }
        long firstOpenTime = prefs.getLong("FIRST_OPEN_TIME", -1L);
        // Gives whole minutes since first open; for example, a gap of 7,200,000 ms becomes 7,200
        // seconds and then 120 minutes. If FIRST_OPEN_TIME is absent, the -1 default makes this
        // roughly the number of minutes since the epoch.
        long usedTime = ((System.currentTimeMillis() - firstOpenTime) / 1000) / 60;
        // Both counters default to 0 when they have never been stored.
        long uploadCount = prefs.getLong("get_before_vip_manuel_upload_count", 0);
        long listenCount = prefs.getLong("get_before_vip_listen_times", 0);
        params.put("entrance", referrer);
        params.put("close_ad_time", String.valueOf(closeAdCount));
        params.put("vip_type", vipType);
        params.put("first_open", String.valueOf(usedTime));
        params.put("manuel_times", String.valueOf(uploadCount));
        params.put("listen_times", String.valueOf(listenCount));
        CallerAppUtils.sendStatEventWithParams(context, "vip_buy_entrance", params);
    }
}
