/*
 * Extends the billing library's purchase history listener, redeclaring its callback so
 * implementers receive an int code and a list of Purchase objects.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

public interface IPurchaseHistoryRespnseListener extends PurchaseHistoryResponseListener {
    @Override
    void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchaseList);
}
