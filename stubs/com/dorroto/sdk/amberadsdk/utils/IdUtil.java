/*
 * Stand-in for the amber ad SDK (not served by any registry): device ids the SDK reports. Only the Android id is known here; no advertising id or IMEI is read.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.content.Context;
import android.provider.Settings;

public class IdUtil {
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceAdID(Context context) {
        return null;
    }

    public static String getDeviceId(Context context) {
        return null;
    }
}
