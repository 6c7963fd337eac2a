/*
 * Reports a purchase outcome as either a failure code alone or a code plus purchases.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IPurchaseResponseListener {
    void onFailure(int responseCode);

    void onSuccess(int responseCode, List<Purchase> purchaseList);
}
