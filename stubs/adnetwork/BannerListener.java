/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): banner listener.
 */
package adnetwork;

public interface BannerListener {
    void onReceiveAd(AdSource adSource, AdResponse adResponse);
}
