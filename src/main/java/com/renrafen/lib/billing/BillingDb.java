/*
 * Keeps billing flags in one private SharedPreferences file: boolean flags under a prefix plus the
 * id, and one int. A key that was never written reads as false or 0. Writes use apply, so a read
 * in this process sees the new value at once, while saving to disk happens later.
 */
package com.renrafen.lib.billing;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The billing state kept on the device: per function and per SKU whether it is bought, and whether
 * the store supports subscriptions (BillingManagerImpl's TYPE_SUBSCRIPTION_* values).
 */
public class BillingDb {
    private static final String PREFS = "billing_db";
    /**
     * Keys are prefix plus raw id, e.g. function "pro" is stored as "function_pro" and SKU "pro"
     * as "sku_pro", so the two kinds never overwrite each other.
     */
    private static final String KEY_FUNCTION = "function_";
    private static final String KEY_SKU = "sku_";
    private static final String KEY_SUBSCRIPTION_SUPPORTED = "subscription_supported";

    private final SharedPreferences prefs;

    public BillingDb(Context context) {
        // The application context is used so the prefs do not hold on to whatever Activity was
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isFunctionSpport(String functionType) {
        return prefs.getBoolean(KEY_FUNCTION + functionType, false);
    }

    public void setFunctionSupport(String functionType, boolean supported) {
        prefs.edit().putBoolean(KEY_FUNCTION + functionType, supported).apply();
    }

    public boolean isSkuBought(String skuId) {
        return prefs.getBoolean(KEY_SKU + skuId, false);
    }

    public void setSkuBought(String skuId, boolean bought) {
        prefs.edit().putBoolean(KEY_SKU + skuId, bought).apply();
    }

    public int getSubscriptionSupported() {
        return prefs.getInt(KEY_SUBSCRIPTION_SUPPORTED, 0);
    }

    public void updateSubscriptionSupported(int state) {
        prefs.edit().putInt(KEY_SUBSCRIPTION_SUPPORTED, state).apply();
    }
}
