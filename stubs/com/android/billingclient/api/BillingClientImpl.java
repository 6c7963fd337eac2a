// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which no
// registry here serves. Only the members the app calls. It stands for a connected store on which
// this user has bought nothing: it connects and supports subscriptions, but it has no catalogue of
// the app's products and sells nothing, so no purchase ever exists and the user stays unpaid.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;

/** The client of a connected store with no purchase and no product for sale. */
class BillingClientImpl extends BillingClient {
    static final int OK = 0;
    static final int SERVICE_DISCONNECTED = -1;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_NOT_OWNED = 8;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(OK);
    }

    @Override
    public int isFeatureSupported(String feature) {
        return ready ? OK : SERVICE_DISCONNECTED;
    }

    /** No product is for sale, so the buy screen ends at once with no purchase. */
    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchasesUpdatedListener.onPurchasesUpdated(ITEM_UNAVAILABLE, null);
        return ITEM_UNAVAILABLE;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(OK, new ArrayList<>());
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(OK, new ArrayList<>());
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        listener.onConsumeResponse(ITEM_NOT_OWNED, purchaseToken);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(OK, new ArrayList<>());
    }
}
