/*
 * An abstract facade whose single instance is a BillingManagerImpl, created lazily the first time
 * getInstance is called. addFunction, addProcessCallback and init return the manager, so setup
 * calls can be chained, e.g. getInstance().addFunction(f).init(key). The abstract methods cover
 * store queries, the purchase flow, consumption and update listeners.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;

import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;

import java.util.List;

/**
 * The billing facade the app calls. One process-wide instance, implemented by BillingManagerImpl;
 * it also fans the billing lifecycle steps out to the registered IBillingCallbacks.
 */
public abstract class BillingManager implements IBillingCallback {

    /**
     * Holder is only initialized on the first getInstance call, and JVM class initialization makes
     * that creation happen once even across threads, with no lock needed in getInstance.
     */
    private static class Holder {
        private static final BillingManager INSTANCE = new BillingManagerImpl();
    }

    public static BillingManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the manager so further setup calls can follow in the same expression.
     */
    public abstract BillingManager addFunction(BillingFunction function);

    /**
     * Also returns the manager; getProcessCallback reads back what was added here.
     */
    public abstract BillingManager addProcessCallback(IBillingCallback callback);

    public abstract List<IBillingCallback> getProcessCallback();

    /** Connects to the store; purchases are only valid when signed with this key. */
    public abstract BillingManager init(String publicKey);

    public abstract boolean isSubscriptionSupported();

    public abstract boolean isFunctionSupport(String functionType);

    public abstract boolean isFunctionSupport(Context context, String functionType);

    public abstract boolean isSkuBought(String... skuIds);

    public abstract void initiatePurchaseFlow(Activity activity, String skuId, IPurchaseResponseListener listener);

    public abstract void consumPurchases(String purchaseToken, IConsumeResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, IPurchaseHistoryRespnseListener listener);

    public abstract void querySkuDetailsAsync(String skuId, ISkuDetailsResponseListener listener);

    /**
     * Takes an item type and several SKU ids, where the other overload takes a single SKU id.
     */
    public abstract void querySkuDetailsAsync(String itemType, List<String> skuList, ISkuDetailsResponseListener listener);

    public abstract void queryPurchases(IQueryResponseListener listener);

    public abstract void registerBillingUpdatesListener(IBillingUpdateListener listener);

    public abstract void unregisterBillingUpdatesListener(IBillingUpdateListener listener);
}
