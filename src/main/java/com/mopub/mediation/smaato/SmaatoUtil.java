/*
 * Shared helpers for the Smaato banner and interstitial adapters. The validity checks try to parse
 * the numeric extras and turn NumberFormatException into false. The getters parse publisher and ad
 * space ids without catching errors, so the checks must pass first. getMoPubErrorCode maps the
 * network's ErrorCode to MoPubErrorCode.
 */
package com.mopub.mediation.smaato;

import com.mopub.mobileads.MoPubErrorCode;

import adnetwork.ErrorCode;

import java.util.Map;

public class SmaatoUtil {

  public static boolean extrasAreValidForBanner(final Map<String, Object> localExtras,
                                                final Map<String, String> serverExtras) {
    // Example: width "320", height "50", adSpaceId "12345" and publisherId "678" pass. A missing
    // server key gives parseLong or parseInt a null, which throws NumberFormatException and yields
    // false.
    try {
      Integer.parseInt(localExtras.get("com_mopub_ad_width").toString());
      Integer.parseInt(localExtras.get("com_mopub_ad_height").toString());
      Long.parseLong(serverExtras.get("adSpaceId"));
      // publisherId must fit in an int here, although getAdPublisherId reads it as a long, so a
      // value above 2147483647 fails the check.
      Integer.parseInt(serverExtras.get("publisherId"));
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  public static boolean extrasAreValidForInterstitial(final Map<String, Object> localExtras,
                                                      final Map<String, String> serverExtras) {
    try {
      Long.parseLong(serverExtras.get("adSpaceId"));
      Integer.parseInt(serverExtras.get("publisherId"));
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }

  /**
   * A missing or non-numeric value throws NumberFormatException here, so call this only after the
   * matching validity check has passed.
   */
  public static long getAdPublisherId(final Map<String, String> serverExtras) {
    return Long.parseLong(serverExtras.get("publisherId"));
  }

  public static long getAdSpaceId(final Map<String, String> serverExtras) {
    return Long.parseLong(serverExtras.get("adSpaceId"));
  }

  /**
   * Four configuration-type codes become ADAPTER_CONFIGURATION_ERROR. GENERAL_ERROR and
   * INVALID_REQUEST become INTERNAL_ERROR. Null or any unlisted code becomes UNSPECIFIED.
   */
  public static MoPubErrorCode getMoPubErrorCode(ErrorCode error) {
    if (error == null) {
      return MoPubErrorCode.UNSPECIFIED;
    } else if (error == ErrorCode.NO_CONNECTION_ERROR) {
      return MoPubErrorCode.NO_CONNECTION;
    } else if (error == ErrorCode.NO_AD_AVAILABLE) {
      return MoPubErrorCode.NO_FILL;
    } else if (error == ErrorCode.ADAPTER_CONFIGURATION_ERROR ||
        error == ErrorCode.UNKNOWN_PUBLISHER_OR_ADSPACE_ID ||
        error == ErrorCode.PARSING_ERROR ||
        error == ErrorCode.ADAPTER_NOT_FOUND) {
      return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
    } else if (error == ErrorCode.UNSPECIFIED) {
      return MoPubErrorCode.UNSPECIFIED;
    } else if (error == ErrorCode.NETWORK_TIMEOUT) {
      return MoPubErrorCode.NETWORK_TIMEOUT;
    } else if (error == ErrorCode.NETWORK_NO_FILL) {
      return MoPubErrorCode.NETWORK_NO_FILL;
    } else if (error == ErrorCode.NETWORK_INVALID_STATE) {
      return MoPubErrorCode.NETWORK_INVALID_STATE;
    } else if (error == ErrorCode.GENERAL_ERROR ||
        error == ErrorCode.INVALID_REQUEST) {
      return MoPubErrorCode.INTERNAL_ERROR;
    } else {
      return MoPubErrorCode.UNSPECIFIED;
    }
  }
}
