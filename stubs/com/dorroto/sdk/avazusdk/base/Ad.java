/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): an in-house ad unit.
 */
package com.dorroto.sdk.avazusdk.base;

public interface Ad {
    String getAppId();

    String getPlacementId();
}
