/*
 * Stand-in for the amber ad SDK (not served by any registry): load error handed to the SDK's listeners.
 */
package com.dorroto.sdk.amberadsdk.ad.error;

import com.dorroto.sdk.amberadsdk.ad.core.IAd;

public class AdError {
    public final IAd ad;
    public final int code;
    public final String message;

    public AdError(IAd ad, int code, String message) {
        this.ad = ad;
        this.code = code;
        this.message = message;
    }

    public static AdError create(IAd ad, String message) {
        return new AdError(ad, -1, message);
    }

    public static AdError create(IAd ad, int code, String message) {
        return new AdError(ad, code, message);
    }

    @Override
    public String toString() {
        return code + ":" + message;
    }
}
