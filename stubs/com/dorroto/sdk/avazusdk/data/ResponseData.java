/*
 * Stand-in for the in-house (avazu) ad SDK (not served by any registry): the ad server's JSON answer, read with Gson.
 */
package com.dorroto.sdk.avazusdk.data;

public class ResponseData {
    public int code;
    public String message;
    public AdData data;

    public boolean isSuccess() {
        return code == 0 && data != null;
    }

    public String getMessage() {
        return message;
    }

    public AdData getAdData() {
        return data;
    }

    public static class AdData {
        public String title;
        public String description;
        public String icon;
        public String image;
        public String small_image;
        public String cta;
        public String click_tracking;
        public int ad_type;

        private SimpleAdData toSimple(String large, String small) {
            SimpleAdData d = new SimpleAdData();
            d.title = title;
            d.description = description;
            d.iconUrl = icon;
            d.largeImageUrl = large;
            d.smallImageUrl = small;
            d.callToAction = cta;
            d.clickTracking = click_tracking;
            d.adType = ad_type;
            return d;
        }

        public SimpleAdData toSimpleBannerAdData() {
            return toSimple(image, small_image);
        }

        public SimpleAdData toSimpleInterstitialAdData() {
            return toSimple(image, small_image);
        }

        public SimpleAdData toSimpleNativeAdData() {
            return toSimple(image, small_image);
        }
    }
}
