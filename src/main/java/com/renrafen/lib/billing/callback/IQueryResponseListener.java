/*
 * A single callback that returns a response code with a list of Purchase records.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface IQueryResponseListener {
    void onSkuListResponse(int responseCode, List<Purchase> purchaseHistoryRecord);
}
