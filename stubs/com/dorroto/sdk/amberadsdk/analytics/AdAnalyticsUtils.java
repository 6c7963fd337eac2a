/*
 * Stand-in for the amber ad SDK (not served by any registry): default parameters of the SDK's analytics events.
 */
package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AdAnalyticsUtils {
    public static Map<String, String> getDefaultHashMap(Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", context.getPackageName());
        return map;
    }
}
