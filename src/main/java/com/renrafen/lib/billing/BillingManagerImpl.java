/*
 * Wraps the billing client for the rest of the program: init builds the client and a local
 * BillingDb, connects, and after the first successful setup starts a handler that re-queries owned
 * purchases every six hours. Registered BillingFunction objects map SKU ids to function types, and
 * purchase results from queries or from a buy flow are checked against the public key and written
 * into BillingDb as per-SKU bought flags and per-function support flags. isFunctionSupport reads
 * those flags and, if they are false locally, asks other installed billing packages once the
 * package lookup started in init has finished. Callbacks and listeners sit in lock-guarded lists
 * and are told about each setup and purchase event, while service calls go through
 * executeServiceRequest, which runs them at once or after a reconnect.
 */
package com.renrafen.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.renrafen.lib.billing.callback.CallBackInfo;
import com.renrafen.lib.billing.callback.IBillingCallback;
import com.renrafen.lib.billing.callback.IBillingUpdateListener;
import com.renrafen.lib.billing.callback.IConsumeResponseListener;
import com.renrafen.lib.billing.callback.IPurchaseHistoryRespnseListener;
import com.renrafen.lib.billing.callback.IPurchaseResponseListener;
import com.renrafen.lib.billing.callback.IQueryResponseListener;
import com.renrafen.lib.billing.callback.ISkuDetailsResponseListener;
import com.renrafen.lib.billing.function.BillingFunction;
import com.renrafen.lib.config.GlobalConfig;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class BillingManagerImpl extends BillingManager implements PurchasesUpdatedListener {

    /**
     * Set by init and passed to BillingUtils to check each purchase in onQueryPurchasesFinished
     * and onPurchasesUpdated.
     */
    public String BASE_64_ENCODED_PUBLIC_KEY = "";

    public static final String TAG = "BillingManager";

    /**
     * Built in init, or by startServiceConnection if still null; the listener is this object, so
     * every buy-flow result arrives in onPurchasesUpdated.
     */
    public BillingClient mBillingClient;

    /**
     * True while the periodic query chain is running; startAutoUpdate and stopAutoUpdate check it,
     * so repeated calls do nothing.
     */
    public boolean mStarted;
    public final BillingUpdateHandle mUpdateHandle;

    /**
     * Created with a count of one in init and released by the package-lookup thread, so
     * isFunctionSupport can wait until mBillingPackages is filled.
     */
    public CountDownLatch mCountDownLatch;

    public List<BillingFunction> billingFunctions = new ArrayList<>();

    public Context mApplicationContext;
    public BillingDb mBillingDb;

    public static final int MSG_UPDATE = 1;
    /**
     * One handler thread shared by every instance, started in the static block so its looper
     * exists before any constructor builds a BillingUpdateHandle on it.
     */
    public static final HandlerThread sHandlerThread = new HandlerThread("update_billing_thread");
    /**
     * Gap between periodic purchase queries: six hours, which is 21,600,000 ms.
     */
    public static final long TIME = TimeUnit.HOURS.toMillis(6);

    static {
        sHandlerThread.start();
    }

    /**
     * Together with the next two fields this holds a single pending purchase: it is set by
     * initiatePurchaseFlow and cleared at the end of onPurchasesUpdated, so starting a second
     * purchase overwrites the first one's listener.
     */
    public IPurchaseResponseListener mPurchaseResponseListener;
    public String mCurrentSkuId;
    public String mCurrentFunctionType;
    /**
     * Filled from every added function; getBillingTypeById searches this list before mSubsSkuIds,
     * so an id found in both resolves to "inapp".
     */
    public List<String> mInAPPSkuIds = new ArrayList<>();
    public List<String> mSubsSkuIds = new ArrayList<>();

    public final static int BILLING_MANAGER_NOT_INITIALIZED = -1;
    /**
     * Stays -1 until the first onBillingSetupFinished, then holds the latest setup code;
     * isBillingCanUse compares it with 0.
     */
    public int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Handler creation needs only the shared looper, while a null global context makes init throw
     * and isFunctionSupport(String) return false.
     */
    public BillingManagerImpl() {
        mUpdateHandle = new BillingUpdateHandle(sHandlerThread.getLooper());
        mApplicationContext = GlobalConfig.getInstance().getGlobalContext();
    }

    /**
     * Held as a write lock in addFunction while the function and SKU lists change.
     */
    public ReadWriteLock mFeatureTypeLock = new ReentrantReadWriteLock();

    //billing 所在的包列表
    public List<String> mBillingPackages = null;

    /**
     * Each on* fan-out method iterates this list under the read lock of mCallbackLock, and
     * getProcessCallback hands out a copy.
     */
    public final List<IBillingCallback> mBillingCallbacks = new ArrayList<>();
    public final List<IBillingUpdateListener> mBillingUpdateListeners = new ArrayList<>();

    /**
     * Cleared by the first finished purchase query, so onFirstQueryResponse reaches callbacks once
     * per instance.
     */
    public boolean isFirstQuery = true;

    public ReadWriteLock mCallbackLock = new ReentrantReadWriteLock();
    public ReadWriteLock mBillingUpdatelistenerLock = new ReentrantReadWriteLock();
    /**
     * Set after mBillingPackages is filled, which lets isFunctionSupport skip waiting on the
     * latch.
     */
    public boolean queryBillingPkgFinished;

    @Override
    public BillingManager addFunction(BillingFunction function) {
        // The same function object is stored only once, but its SKU ids are appended on every
        // call, so the SKU lists can hold repeats; lookups compare by equality, so repeats do not
        // change the result.
        mFeatureTypeLock.writeLock().lock();
        if (!billingFunctions.contains(function)) {
            billingFunctions.add(function);
        }
        // Null SKU lists are skipped, so a function may supply only in-app ids or only
        // subscription ids.
        if (function.getInAppSkuIds() != null) {
            mInAPPSkuIds.addAll(function.getInAppSkuIds());
        }
        if (function.getSubsSkuIds() != null) {
            mSubsSkuIds.addAll(function.getSubsSkuIds());
        }
        mFeatureTypeLock.writeLock().unlock();
        return this;
    }

    @Override
    public BillingManager addProcessCallback(IBillingCallback callback) {
        mCallbackLock.writeLock().lock();
        if (!mBillingCallbacks.contains(callback)) {
            mBillingCallbacks.add(callback);
        }
        mCallbackLock.writeLock().unlock();
        return this;
    }

    @Override
    public void startPurchaseFlow(CallBackInfo info) {
        // Several notifications can hold the read lock at once, while a callback being added waits
        // until the fan-out ends.
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.startPurchaseFlow(info);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void consumPurchases(final String purchaseToken, final IConsumeResponseListener listener) {
        // A client that is not ready reports -1 with a null token, an empty token reports 5 with
        // the token, and otherwise consumeAsync answers the listener itself.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingClient billingClient = mBillingClient;
                if (!billingClient.isReady()) {
                    listener.onConsumeResponse(-1, null);
                } else if (TextUtils.isEmpty(purchaseToken)) {
                    Log.w("BillingClient", "Please provide a valid purchase token got from queryPurchases result.");
                    listener.onConsumeResponse(5, purchaseToken);
                } else {
                    billingClient.consumeAsync(purchaseToken, listener);
                }
            }
        });
    }

    @Override
    public void initiatePurchaseFlow(Activity activity, String skuId, IPurchaseResponseListener listener) {
        // The listener, SKU and type are recorded before the flow is queued, so onPurchasesUpdated
        // can build its CallBackInfo; an id missing from both lists gives a null type.
        this.mPurchaseResponseListener = listener;
        String billingTypeById = getBillingTypeById(skuId);
        this.mCurrentSkuId = skuId;
        this.mCurrentFunctionType = billingTypeById;
        initiatePurchaseFlow(activity, skuId, null, billingTypeById);
        // Callbacks are told after the flow is queued, which can be before the buy screen opens if
        // a reconnect is needed first.
        CallBackInfo info = new CallBackInfo();
        info.setSkuId(skuId);
        startPurchaseFlow(info);
    }

    @Override
    public List<IBillingCallback> getProcessCallback() {
        mCallbackLock.readLock().lock();
        // The copy lets callers iterate without holding the lock and without seeing later adds.
        List<IBillingCallback> result = new ArrayList<>(mBillingCallbacks);
        mCallbackLock.readLock().unlock();
        return result;
    }

    @Override
    public boolean isFunctionSupport(Context context, String functionType) {
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(context);
        }
        return mBillingDb.isFunctionSpport(functionType);
    }

    @Override
    public void onBeginSetUp() {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onBeginSetUp();
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void onRetrySetUp() {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onRetrySetUp();
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void onPurchaseFailure(CallBackInfo info) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onPurchaseFailure(info);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void onPurchaseSuccess(CallBackInfo info) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onPurchaseSuccess(info);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void onSetUpFinished(boolean isSupportedSubscription, int responseCode) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onSetUpFinished(isSupportedSubscription, responseCode);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void onFirstQueryResponse(int responseCode, List<Purchase> purchases) {
        mCallbackLock.readLock().lock();
        for (IBillingCallback callback : mBillingCallbacks) {
            if (callback != null) {
                callback.onFirstQueryResponse(responseCode, purchases);
            }
        }
        mCallbackLock.readLock().unlock();
    }

    @Override
    public void queryPurchaseHistoryAsync(final String skuType, final IPurchaseHistoryRespnseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingClient billingClient = mBillingClient;
                if (!billingClient.isReady()) {
                    listener.onPurchaseHistoryResponse(-1, null);
                } else {
                    billingClient.queryPurchaseHistoryAsync(skuType, listener);
                }
            }
        });
    }

    @Override
    public boolean isSubscriptionSupported() {
        // The client is null only before init or startServiceConnection has built it.
        if (mBillingClient == null) {
            return false;
        }
        BillingClient billingClient = mBillingClient;
        int responseCode = -1;
        if (billingClient.isReady()) {
            // Whether the connected billing service supports the "subscriptions" feature
            responseCode = billingClient.isFeatureSupported("subscriptions");
        }
        if (responseCode == 0) {
            mIsSubscriptionSupported = TYPE_SUBSCRIPTION_SUPPORTED;
        } else if (responseCode == 3 || responseCode == -2) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
            mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNSUPPORTED;
        } else {
            if (mIsSubscriptionSupported == TYPE_SUBSCRIPTION_UNKNOWN) {
                mIsSubscriptionSupported = mBillingDb.getSubscriptionSupported();
                if (mIsSubscriptionSupported == TYPE_SUBSCRIPTION_UNKNOWN) {
                    mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNSUPPORTED;
                }
            }
            return mIsSubscriptionSupported == TYPE_SUBSCRIPTION_SUPPORTED;
        }
        mBillingDb.updateSubscriptionSupported(mIsSubscriptionSupported);
        return mIsSubscriptionSupported == TYPE_SUBSCRIPTION_SUPPORTED;
    }

    @Override
    public BillingManager init(String publicKey) {
        BASE_64_ENCODED_PUBLIC_KEY = publicKey;
        if (mApplicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        mBillingClient = BillingClient.newBuilder(mApplicationContext).setListener(this).build();
        mBillingDb = new BillingDb(mApplicationContext);
        mCountDownLatch = new CountDownLatch(1);
        onBeginSetUp();
        // startAutoUpdate runs only when setup returns 0, and mStarted keeps it from starting a
        // second chain.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                startAutoUpdate();
            }
        });
        // The package scan runs off the calling thread; countDown comes before the flag is set, so
        // a reader that sees the flag still false will find the latch already open or soon opened.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mBillingPackages = BillingUtils.getBillingPackages(mApplicationContext);
                mCountDownLatch.countDown();
                queryBillingPkgFinished = true;
            }
        }).start();
        return this;
    }

    @Override
    public boolean isFunctionSupport(String functionType) {
        if (mApplicationContext == null) {
            return false;
        }
        if (!queryBillingPkgFinished) {
            if (mCountDownLatch == null) {
                return false;
            }
        }
        if (mBillingDb == null) {
            mBillingDb = new BillingDb(mApplicationContext);
        }
        if (!queryBillingPkgFinished) {
            try {
                // On interrupt the check goes on; if mBillingPackages is still null,
                // queryFunctionSupported answers from the local db alone.
                mCountDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        boolean result = queryFunctionSupported(functionType);
        if (!result) {
            String[] bindFunctions = getBindFunction(functionType);
            if (bindFunctions != null) {
                for (String function : bindFunctions) {
                    result = queryFunctionSupported(function);
                    if (result) {
                        return result;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean isSkuBought(String... skuIds) {
        // A null array, or a BillingDb that has not been created, gives false.
        if (skuIds == null) {
            return false;
        }
        for (String skuId : skuIds) {
            if (mBillingDb != null) {
                return mBillingDb.isSkuBought(skuId);
            }
        }
        return false;
    }

    /**
     * Returns the bind list of the first registered function whose type matches, or null if none
     * matches, in which case isFunctionSupport keeps the first result.
     */
    private String[] getBindFunction(String functionType) {
        for (BillingFunction function : billingFunctions) {
            if (function.getFunctionType().equals(functionType)) {
                return function.getBindFunctions();
            }
        }
        return null;
    }

    private String[] getBindFunctions(String functionType) {
        for (BillingFunction function : billingFunctions) {
            if (function.getFunctionType().equals(functionType)) {
                return function.getBindFunctions();
            }
        }
        return null;
    }

    private boolean queryFunctionSupported(String functionType) {
        // The local flag is checked first; only when it is false are other packages asked, and a
        // true from them is not written back to the db.
        boolean functionSpport = mBillingDb.isFunctionSpport(functionType);
        if (!functionSpport) {
            //在本地没有找到该功能的状态
            String[] selectionArgs = {functionType};
            // Null until the package scan started by init has stored its list.
            if (mBillingPackages == null) {
                return false;
            }
            // The app's own package is skipped, and the loop stops at the first package that
            // reports true. Example: packages [own, a, b], where a's provider gives "false" and
            // b's gives "true": own is skipped, a gives false, and b gives true, so the result is
            // true.
            for (String billingPackage : mBillingPackages) {
                if (billingPackage.equals(mApplicationContext.getPackageName())) {
                    continue;
                }
                Cursor cursor = null;
                try {
                    // The authority is the package name plus ".billing", and the function type is
                    // sent as the projection, so the answer comes back in the column with that
                    // name.
                    Uri uri = Uri.parse("content://" + billingPackage + ".billing");
                    cursor = mApplicationContext.getContentResolver().query(uri, selectionArgs, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type;
                if (cursor != null) {
                    // Only the last row counts; Boolean.valueOf is true only for "true" in any
                    // letter case and false for null.
                    while (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex(functionType);
                        String state = cursor.getString(columnIndex);
                        functionSpport = Boolean.valueOf(state);
                    }
                    cursor.close();
                    type = "contentProvider";
                } else {
                    // Used when the provider query threw or returned no cursor.
                    functionSpport = BillingHelper.isFunctionSupported(mApplicationContext, billingPackage, functionType);
                    type = "反射";
                }
                String msg = billingPackage + "包通过: " + type + "查询，结果为" + functionSpport;
                if (functionSpport) {
                    break;
                }
            }
        }
        return functionSpport;
    }

    @Override
    public void registerBillingUpdatesListener(IBillingUpdateListener listener) {
        // Adding a listener that is already registered has no effect.
        mBillingUpdatelistenerLock.writeLock().lock();
        if (!mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.add(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();
    }

    @Override
    public void unregisterBillingUpdatesListener(IBillingUpdateListener listener) {
        mBillingUpdatelistenerLock.writeLock().lock();
        if (mBillingUpdateListeners.contains(listener)) {
            mBillingUpdateListeners.remove(listener);
        }
        mBillingUpdatelistenerLock.writeLock().unlock();
    }

    @Override
    public void querySkuDetailsAsync(final String skuId, final ISkuDetailsResponseListener listener) {
        List<String> skuIds = new ArrayList<>();
        skuIds.add(skuId);
        final String type = getBillingTypeById(skuId);
        querySkuDetailsAsync(type, skuIds, listener);
    }

    @Override
    public void querySkuDetailsAsync(final String itemType, final List<String> skuList, final ISkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingClient billingClient = mBillingClient;
                // The copy gives SkuDetailsParams the ArrayList it expects and is taken when the
                // runnable runs, not when the call is made.
                ArrayList<String> skus = new ArrayList<>(skuList);
                SkuDetailsResponseListener skuDetailsListener = new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                        listener.onSkuDetailsResponse(responseCode, skuDetails);
                    }
                };
                // A client that is not ready reports -1 with null details, in the same way as
                // consumPurchases.
                if (!billingClient.isReady()) {
                    skuDetailsListener.onSkuDetailsResponse(-1, null);
                } else if (TextUtils.isEmpty(itemType)) {
                    Log.w("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    skuDetailsListener.onSkuDetailsResponse(5, null);
                } else {
                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(itemType).build(), skuDetailsListener);
                }
            }
        });
    }

    @Override
    public void queryPurchases(final IQueryResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                // Subscription purchases are appended to the in-app list only when subscriptions
                // are supported and their query returns 0; the reported code is always the in-app
                // one, and if the in-app list is null the subscriptions are left out.
                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases("inapp");
                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases("subs");
                    if (subscriptionResult.getResponseCode() == 0) {
                        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                        if (purchasesList != null) {
                            //补全订阅商品的数据
                            List<Purchase> purchases = subscriptionResult.getPurchasesList();
                            if (purchases != null) {
                                purchasesList.addAll(purchases);
                            }
                        }
                    }
                }
                onQueryPurchasesFinished(purchasesResult, listener);
            }
        });
    }

    /**
     * Returns null only when no client exists; otherwise it keeps the purchases that BillingUtils
     * accepts against the public key, writes them to BillingDb, and then notifies the listener
     * and, the first time only, the callbacks.
     */
    private List<Purchase> onQueryPurchasesFinished(Purchase.PurchasesResult result, IQueryResponseListener listener) {
        if (mBillingClient == null) {
            return null;
        }
        List<Purchase> validPurchases = new ArrayList<>();
        if (result != null) {
            List<Purchase> purchases = result.getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (BillingUtils.isValidPurchase(purchase, BASE_64_ENCODED_PUBLIC_KEY)) {
                        validPurchases.add(purchase);
                    }
                }
            }
        }
        // Runs even for an empty list, so when no purchase is valid every configured SKU and
        // function is written as not bought or not supported.
        updatePurchaseInfo(validPurchases);
        // The periodic handler passes a null listener, so its queries only refresh the db and the
        // first-query callback.
        if (listener != null) {
            listener.onSkuListResponse(result.getResponseCode(), validPurchases);
        }
        if (isFirstQuery) {
            isFirstQuery = false;
            onFirstQueryResponse(result.getResponseCode(), validPurchases);
        }
        return validPurchases;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        CallBackInfo info = new CallBackInfo();
        info.setSkuId(mCurrentSkuId);
        info.setResponseCode(responseCode);
        info.setFunctionType(mCurrentFunctionType);
        if (responseCode == 0) {
            List<Purchase> validPurchases = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (BillingUtils.verifyValidSignature(BASE_64_ENCODED_PUBLIC_KEY, purchase.getOriginalJson(), purchase.getSignature())) {
                    validPurchases.add(purchase);
                }
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseSuccess(info);
            }
            updatePurchaseInfo(validPurchases);
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onSuccess(responseCode, validPurchases);
            }
        } else {
            String msg = "onPurchasesUpdated() - failure - " + responseCode;
            if (mPurchaseResponseListener != null) {
                mPurchaseResponseListener.onFailure(responseCode);
            }
            if (!TextUtils.isEmpty(mCurrentSkuId)) {
                onPurchaseFailure(info);
            }
        }
        // Clearing the pending state means a later update with no flow started reaches neither the
        // old listener nor the callbacks, because they are skipped when the SKU is empty.
        mPurchaseResponseListener = null;
        mCurrentSkuId = null;
        mCurrentFunctionType = null;
    }

    private void updatePurchaseInfo(List<Purchase> purchases) {
        List<BillingFunction> functions = billingFunctions;
        if (functions == null) {
            return;
        }
        for (BillingFunction function : functions) {
            updateFunctionState(purchases, function);
        }
    }

    /**
     * Each configured SKU is marked bought if any purchase has that SKU, and the function is
     * supported if any of its SKUs is bought. Example: SKUs [a, b] with purchases [b] gives a
     * false, b true and the function true. A null purchase or SKU list leaves the db unchanged.
     */
    private void updateFunctionState(List<Purchase> purchases, BillingFunction function) {
        String functionType = function.getFunctionType();
        List<String> skuIds = function.getSkuIds();
        if (purchases != null) {
            if (skuIds != null) {
                boolean functionState = false;
                for (String skuId : skuIds) {
                    boolean hasStartBeat = false;
                    for (Purchase purchase : purchases) {
                        String productId = purchase.getSku();
                        if (productId.equals(skuId)) {
                            hasStartBeat = true;
                            functionState = true;
                            break;
                        }
                    }
                    mBillingDb.setSkuBought(skuId, hasStartBeat);
                }
                mBillingDb.setFunctionSupport(functionType, functionState);
            }
        }
    }

    /**
     * These three values also travel through BillingDb; 0 means unknown and makes
     * isSubscriptionSupported consult the db.
     */
    public final int TYPE_SUBSCRIPTION_SUPPORTED = 1;
    public final int TYPE_SUBSCRIPTION_UNSUPPORTED = 2;
    public final int TYPE_SUBSCRIPTION_UNKNOWN = 0;
    public int mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNKNOWN;

    /**
     * If the client is ready, the runnable runs at once on the caller's thread; otherwise
     * callbacks get onRetrySetUp and a new connection runs it only if setup returns 0, so any
     * other code means it never runs.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient != null && mBillingClient.isReady()) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            onRetrySetUp();
            startServiceConnection(runnable);
        }
    }

    /**
     * Returns null for an empty id or for an id found in neither list, with the in-app list
     * searched first and the miss logged.
     */
    private String getBillingTypeById(String skuId) {
        String billingType = null;
        if (TextUtils.isEmpty(skuId)) {
            return billingType;
        }
        if (mInAPPSkuIds != null) {
            for (String s : mInAPPSkuIds) {
                if (skuId.equals(s)) {
                    billingType = "inapp";
                    return billingType;

                }
            }
        }
        if (mSubsSkuIds != null) {
            for (String s : mSubsSkuIds) {
                if (skuId.equals(s)) {
                    billingType = "subs";
                    return billingType;
                }
            }
        }
        Log.e(TAG, "商品Id配置错误");
        return billingType;
    }

    /**
     * oldSkus names a SKU being replaced; the listener overload passes null for it.
     */
    public void initiatePurchaseFlow(final Activity activity, final String skuId, final String oldSkus, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).setOldSku(oldSkus).build();
                // The client checks the params and the store's support before it starts the buy
                // screen; each failure comes back through onPurchasesUpdated.
                mBillingClient.launchBillingFlow(activity, mBillingFlowParams);
            }
        });
    }

    /**
     * The first message is sent at once, so a purchase query follows right after a successful
     * setup.
     */
    private void startAutoUpdate() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mUpdateHandle.startAuto();
    }

    private void stopAutoUpdate() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mUpdateHandle.stopAuto();
    }

    /**
     * A missing client is built here. On code 0 the runnable runs before the code is stored, and
     * then callbacks receive the current subscription support; a disconnect is ignored until the
     * next executeServiceRequest reconnects.
     */
    private void startServiceConnection(final Runnable executeOnSuccess) {
        if (mBillingClient == null) {
            if (mApplicationContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            mBillingClient = BillingClient.newBuilder(mApplicationContext).setListener(this).build();
        }
        BillingClientStateListener setupListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                String msg = "Setup finished. Response code: " + billingResponseCode;
                if (billingResponseCode == 0) {
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                mBillingClientResponseCode = billingResponseCode;
                onSetUpFinished(isSubscriptionSupported(), billingResponseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        };
        mBillingClient.startConnection(setupListener);
    }

    /**
     * Runs on the shared handler thread, so periodic queries stay off the caller's thread; when
     * the client is ready, queryPurchases runs directly on this thread.
     */
    public class BillingUpdateHandle extends Handler {
        private BillingUpdateHandle(Looper looper) {
            super(looper);
        }

        public void startAuto() {
            startQuery();
        }

        public void startQuery() {
            Message msg = new Message();
            msg.what = MSG_UPDATE;
            sendMessage(msg);
        }

        public void stopAuto() {
            removeMessages(MSG_UPDATE);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE:
                    // Any pending update is removed before the next is posted, so calling
                    // startQuery while the chain runs adds one immediate query but still leaves
                    // only one pending message.
                    queryPurchases(null);
                    removeMessages(MSG_UPDATE);
                    sendEmptyMessageDelayed(MSG_UPDATE, TIME);
                    break;
            }
        }
    }

    private boolean isBillingCanUse() {
        // True only when the latest setup returned 0.
        return mBillingClientResponseCode == 0;
    }
}
