/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): device facts sent with the in-house ad request. Without the SDK's setup no id is known; the first-open time is when this process first asked.
 */
package com.dorroto.sdk.avazusdk;

public class AvazuSdk {
    private static final long FIRST_OPEN_TIME = System.currentTimeMillis();

    public static String getDeviceId() {
        return "";
    }

    public static String getFirebaseInstanceId() {
        return "";
    }

    public static String getAndroidId() {
        return "";
    }

    public static long getFirstOpenTime() {
        return FIRST_OPEN_TIME;
    }
}
