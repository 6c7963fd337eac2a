/*
 * Callbacks for each stage of billing setup and the purchase flow; @Keep stops code shrinking from
 * removing or renaming this interface.
 */
package com.renrafen.lib.billing.callback;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;

import java.util.List;

@Keep
public interface IBillingCallback {
    void onBeginSetUp();

    void onFirstQueryResponse(int result, List<Purchase> purchaseList);

    void onPurchaseFailure(CallBackInfo callBackInfo);

    void onPurchaseSuccess(CallBackInfo callBackInfo);

    void onRetrySetUp();

    void onSetUpFinished(boolean success, int configResult);

    void startPurchaseFlow(CallBackInfo callBackInfo);
}
