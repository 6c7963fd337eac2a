// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing), which no
// registry here serves. Only the members the app calls. It stands for a connected store on which
// this user has bought nothing: it connects and supports subscriptions, but it has no catalogue of
// the app's products and sells nothing, so no purchase ever exists and the user stays unpaid.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
