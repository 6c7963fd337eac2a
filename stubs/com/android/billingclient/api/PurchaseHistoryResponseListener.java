// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which no
// registry here serves. Only the members the app calls. There is no Play Store here, so the client
// never connects: every call answers BILLING_UNAVAILABLE / SERVICE_DISCONNECTED and no purchase exists.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchasesList);
}
