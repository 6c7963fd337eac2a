/*
 * Turns billing lifecycle callbacks into analytics events, sent through the shared
 * StatisticalManager instance with the application context and the fixed code 17. Each callback
 * sends one event, except onFirstQueryResponse, which does nothing. The setup result also attaches
 * a map of string parameters.
 */
package com.renrafen.lib.billing.statistical;

import android.content.Context;

import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.statistical.StatisticalManager;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingStatisticalCallback implements IBillingCallback {
    public static final String TAG = "BillingStatisticalCallback";
    public Context mApplicationContext;

    /**
     * Keeps the application context rather than the context passed in, so holding this callback
     * does not hold an Activity.
     */
    public BillingStatisticalCallback(Context context) {
        this.mApplicationContext = context.getApplicationContext();
    }

    @Override
    public void onBeginSetUp() {
        StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, "dev_billing_begin_setup");
    }

    @Override
    public void onFirstQueryResponse(int responseCode, List<Purchase> purchaseList) {
    }

    @Override
    public void onPurchaseFailure(CallBackInfo callBackInfo) {
        // A null info sends nothing. Response code 1 logs a user cancel, and any other code, such
        // as 7, logs an unknown cancel.
        if (callBackInfo != null) {
            StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, callBackInfo.getResponseCode() == 1 ? "dev_billing_user_cancel" : "dev_billing_unknow_cancel");
        }
    }

    @Override
    public void onPurchaseSuccess(CallBackInfo callBackInfo) {
        StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, "dev_billing_purchase_success");
    }

    @Override
    public void onRetrySetUp() {
        StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, "dev_billing_retry_setup");
    }

    @Override
    public void onSetUpFinished(boolean billingSupported, int responseCode) {
        // Both values are stored as strings; for example, false and 3 become "false" and "3".
        Map hashMap = new HashMap();
        hashMap.put("billingSupported", String.valueOf(billingSupported));
        hashMap.put("responseCode", String.valueOf(responseCode));
        StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, "dev_billing_setup_finished", hashMap);
    }

    @Override
    public void startPurchaseFlow(CallBackInfo callBackInfo) {
        StatisticalManager.getInstance().sendEvent(this.mApplicationContext, 17, "dev_billing_start_flow");
    }
}
