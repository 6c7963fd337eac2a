/*
 * Narrows the billing library's consume listener by redeclaring its callback with an int code and
 * a token.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.ConsumeResponseListener;

public interface IConsumeResponseListener extends ConsumeResponseListener {
    @Override
    void onConsumeResponse(int responseCode, String purchaseToken);
}
