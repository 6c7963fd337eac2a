/*
 * Extends the billing library's SKU details listener, redeclaring its callback with an int
 * response code and a SkuDetails list.
 */
package com.renrafen.lib.billing.callback;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public interface ISkuDetailsResponseListener extends SkuDetailsResponseListener {
    @Override
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
