// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which no
// registry here serves. Only the members the app calls. There is no Play Store here, so the client
// never connects: every call answers BILLING_UNAVAILABLE / SERVICE_DISCONNECTED and no purchase exists.
package com.android.billingclient.api;

import android.app.Activity;

/** The client on a device without a Play Store: it never connects. */
class BillingClientImpl extends BillingClient {
    static final int SERVICE_DISCONNECTED = -1;
    static final int BILLING_UNAVAILABLE = 3;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BILLING_UNAVAILABLE);
    }

    @Override
    public int isFeatureSupported(String feature) {
        return SERVICE_DISCONNECTED;
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchasesUpdatedListener.onPurchasesUpdated(SERVICE_DISCONNECTED, null);
        return SERVICE_DISCONNECTED;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(SERVICE_DISCONNECTED, null);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(SERVICE_DISCONNECTED, null);
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        listener.onConsumeResponse(SERVICE_DISCONNECTED, purchaseToken);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(SERVICE_DISCONNECTED, null);
    }
}
