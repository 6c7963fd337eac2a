/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): a load error.
 */
package com.dorroto.sdk.avazusdk.base;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
