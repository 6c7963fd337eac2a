/*
 * Stand-in for the amber ad SDK (not served by any registry): SDK log helper.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

public class AmberAdLog {
    public static void v(String msg) {
        Log.v("AmberAd", msg);
    }

    public static void i(String msg) {
        Log.i("AmberAd", msg);
    }
}
