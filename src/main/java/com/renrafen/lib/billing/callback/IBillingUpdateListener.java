/*
 * Callbacks for the results of consuming a purchase, of purchase updates and of a purchase query,
 * each carrying an int result code.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IBillingUpdateListener {
    void onConsumeFinished(int result, String purchaseToken);

    void onPurchasesUpdated(int result, List<Purchase> purchaseList);

    void onQueryPurchasesFinished(int result, List<Purchase> purchaseList);
}
