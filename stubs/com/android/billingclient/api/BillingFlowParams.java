// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which no
// registry here serves. Only the members the app calls. It stands for a connected store on which
// this user has bought nothing: it connects and supports subscriptions, but it has no catalogue of
// the app's products and sells nothing, so no purchase ever exists and the user stays unpaid.
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;
    private String skuType;
    private String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return sku;
    }

    public String getSkuType() {
        return skuType;
    }

    public String getOldSku() {
        return oldSku;
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
