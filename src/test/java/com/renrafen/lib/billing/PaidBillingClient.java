package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import drive.backup.BackupManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Test side only: a connected store that sells every SKU and signs each purchase with a key pair
 * made here; install() hands the app's billing manager this client and the matching public key.
 * The app's own signature check still decides what counts.
 */
public class PaidBillingClient extends BillingClient {
    public final List<Purchase> owned = new ArrayList<>();
    /** When set, a bought purchase's JSON is swapped for this after signing. */
    public String tamperedJson;
    /** When not 0, the buy screen answers this code (1 = user cancelled) and sells nothing. */
    public int buyResult;
    /** When not 0, price queries answer this code (2 = service unavailable) and no details. */
    public int skuResult;
    private final KeyPair keys;
    private final BillingManagerImpl billing;

    private PaidBillingClient(BillingManagerImpl billing) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        this.keys = generator.generateKeyPair();
        this.billing = billing;
    }

    public static PaidBillingClient install() throws Exception {
        BillingManagerImpl billing = (BillingManagerImpl) BillingManager.getInstance();
        PaidBillingClient client = new PaidBillingClient(billing);
        billing.BASE_64_ENCODED_PUBLIC_KEY = Base64.getEncoder().encodeToString(client.keys.getPublic().getEncoded());
        billing.mBillingClient = client;
        return client;
    }

    /**
     * The billing manager is one per process; Robolectric keeps it across tests while each test
     * gets a new Application. This puts it back as CallerApplication.onCreate just left it in a
     * new process: on this test's context, not yet queried, with the stand-in store. The backup
     * manager (also one per process) is dropped, so no earlier test's sign-in shows.
     */
    public static void newProcess(Context app) {
        BackupManager.instance = null;
        BillingManagerImpl billing = (BillingManagerImpl) BillingManager.getInstance();
        billing.mApplicationContext = app;
        billing.isFirstQuery = true;
        billing.mStarted = false;
        billing.mUpdateHandle.stopAuto();
        billing.mIsSubscriptionSupported = billing.TYPE_SUBSCRIPTION_UNKNOWN;
        billing.init("");
    }

    /**
     * Waits until the billing thread has handled what the app asked at start (the shipped store
     * answers no purchase), so that paid state a test sets is not overwritten by that answer.
     */
    public static void settle() {
        org.robolectric.Shadows.shadowOf(BillingManagerImpl.sHandlerThread.getLooper()).idle();
    }

    /** After a test: the store forgets its sales, the app hears so, and the stand-in store is back. */
    public void uninstall(Context app) {
        owned.clear();
        billing.queryPurchases(null);
        newProcess(app);
    }

    public Purchase sign(String sku) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(json.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        return new Purchase(tamperedJson != null ? tamperedJson : json, signature);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(0);
    }

    @Override
    public int isFeatureSupported(String feature) {
        return 0;
    }

    @Override
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The buy screen answers later, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (buyResult != 0) {
                billing.onPurchasesUpdated(buyResult, null);
                return;
            }
            try {
                Purchase purchase = sign(params.getSku());
                owned.add(purchase);
                List<Purchase> bought = new ArrayList<>();
                bought.add(purchase);
                billing.onPurchasesUpdated(0, bought);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return 0;
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned) {
            boolean subs = purchase.getSku().startsWith("monthly");
            if (subs == "subs".equals(skuType)) {
                result.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(0, result);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"price\":\"$1.99\"}"));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSkuDetailsResponse(skuResult, skuResult == 0 ? details : null));
    }

    @Override
    public void consumeAsync(String purchaseToken, ConsumeResponseListener listener) {
        listener.onConsumeResponse(0, purchaseToken);
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(0, new ArrayList<>(owned));
    }
}
