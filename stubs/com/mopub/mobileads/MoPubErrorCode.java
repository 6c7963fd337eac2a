/*
 * Stand-in for the MoPub SDK (not served by any registry): load error codes.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    NETWORK_NO_FILL,
    NETWORK_TIMEOUT,
    NETWORK_INVALID_STATE,
    NO_CONNECTION,
    ADAPTER_CONFIGURATION_ERROR,
    INTERNAL_ERROR,
    UNSPECIFIED;

    public int getIntCode() {
        return ordinal();
    }
}
