/*
 * Stand-in for the amber ad SDK (not served by any registry): SDK switches read by the in-tree adapters. No ad network is set up.
 */
package com.dorroto.sdk.amberadsdk;

public class AmberAdSdkImpl {
    public static boolean DEBUG = false;

    private static final AmberAdSdkImpl INNER = new AmberAdSdkImpl();

    public static AmberAdSdkImpl getInnerInstance() {
        return INNER;
    }

    /** The stand-in loads no web content, so it knows no user agent. */
    public String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
