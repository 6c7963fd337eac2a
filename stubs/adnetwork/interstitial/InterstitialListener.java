/*
 * Stand-in for the Smaato SOMA SDK, under the short names its adapters import (not served by any registry): interstitial listener.
 */
package adnetwork.interstitial;

public interface InterstitialListener {
    void onReadyToShow();

    void onFailedToLoadAd();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();
}
