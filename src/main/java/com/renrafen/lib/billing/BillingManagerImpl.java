package com.renrafen.lib.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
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
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.ProxyBillingActivity;

import e.e.a.a.b_2;
import e.e.a.a.c_2;
import e.e.a.a.d_2;
import e.e.a.a.e_2;
import e.e.a.a.f_2;
import e.e.a.a.g_2;
import e.e.a.a.i_2;
import e.e.a.a.k_2;
import e.e.a.a.l_2;
import e.e.a.a.m;
import e.e.a.b.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class BillingManagerImpl extends BillingManager implements k_2 {

    public String BASE_64_ENCODED_PUBLIC_KEY = "";

    public static final String TAG = "BillingManager";

    public b_2 mBillingClient;

    public boolean mStarted;
    public final BillingUpdateHandle mUpdateHandle;

    public CountDownLatch mCountDownLatch;

    public List<BillingFunction> billingFunctions = new ArrayList<>();

    public Context mApplicationContext;
    public BillingDb mBillingDb;

    public static final int MSG_UPDATE = 1;
    public static final HandlerThread sHandlerThread = new HandlerThread("update_billing_thread");
    public static final long TIME = TimeUnit.HOURS.toMillis(6);

    static {
        sHandlerThread.start();
    }

    public IPurchaseResponseListener mPurchaseResponseListener;
    public String mCurrentSkuId;
    public String mCurrentFunctionType;
    public List<String> mInAPPSkuIds = new ArrayList<>();
    public List<String> mSubsSkuIds = new ArrayList<>();

    public final static int BILLING_MANAGER_NOT_INITIALIZED = -1;
    public int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    public BillingManagerImpl() {
        mUpdateHandle = new BillingUpdateHandle(sHandlerThread.getLooper());
        mApplicationContext = GlobalConfig.getInstance().getGlobalContext();
    }

    public ReadWriteLock mFeatureTypeLock = new ReentrantReadWriteLock();

    //billing 所在的包列表
    public List<String> mBillingPackages = null;

    public final List<IBillingCallback> mBillingCallbacks = new ArrayList<>();
    public final List<IBillingUpdateListener> mBillingUpdateListeners = new ArrayList<>();

    public boolean isFirstQuery = true;

    public ReadWriteLock mCallbackLock = new ReentrantReadWriteLock();
    public ReadWriteLock mBillingUpdatelistenerLock = new ReentrantReadWriteLock();
    public boolean queryBillingPkgFinished;

    @Override
    public BillingManager addFunction(BillingFunction function) {
        mFeatureTypeLock.writeLock().lock();
        if (!billingFunctions.contains(function)) {
            billingFunctions.add(function);
        }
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
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
                if (!billingClient.a()) {
                    listener.onConsumeResponse(-1, null);
                } else if (TextUtils.isEmpty(purchaseToken)) {
                    a_2.c("BillingClient", "Please provide a valid purchase token got from queryPurchases result.");
                    listener.onConsumeResponse(5, purchaseToken);
                } else {
                    billingClient.a(new d_2(billingClient, purchaseToken, listener));
                }
            }
        });
    }

    @Override
    public void initiatePurchaseFlow(Activity activity, String skuId, IPurchaseResponseListener listener) {
        this.mPurchaseResponseListener = listener;
        String billingTypeById = getBillingTypeById(skuId);
        this.mCurrentSkuId = skuId;
        this.mCurrentFunctionType = billingTypeById;
        initiatePurchaseFlow(activity, skuId, null, billingTypeById);
        CallBackInfo info = new CallBackInfo();
        info.setSkuId(skuId);
        startPurchaseFlow(info);
    }

    @Override
    public List<IBillingCallback> getProcessCallback() {
        mCallbackLock.readLock().lock();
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
    public void onFirstQueryResponse(int responseCode, List<i_2> purchases) {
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
                BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
                if (!billingClient.a()) {
                    listener.onPurchaseHistoryResponse(-1, null);
                } else {
                    billingClient.a(new e_2(billingClient, skuType, listener));
                }
            }
        });
    }

    @Override
    public boolean isSubscriptionSupported() {
        if (mBillingClient == null) {
            return false;
        }
        BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
        int responseCode = -1;
        if (billingClient.a()) {
            // Whether the connected billing service supports the "subscriptions" feature
            responseCode = billingClient.h ? 0 : -2;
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
        mBillingClient = new BillingClientImpl(mApplicationContext, this);
        mBillingDb = new BillingDb(mApplicationContext);
        mCountDownLatch = new CountDownLatch(1);
        onBeginSetUp();
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                startAutoUpdate();
            }
        });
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
        boolean functionSpport = mBillingDb.isFunctionSpport(functionType);
        if (!functionSpport) {
            //在本地没有找到该功能的状态
            String[] selectionArgs = {functionType};
            if (mBillingPackages == null) {
                return false;
            }
            for (String billingPackage : mBillingPackages) {
                if (billingPackage.equals(mApplicationContext.getPackageName())) {
                    continue;
                }
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://" + billingPackage + ".billing");
                    cursor = mApplicationContext.getContentResolver().query(uri, selectionArgs, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String type;
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int columnIndex = cursor.getColumnIndex(functionType);
                        String state = cursor.getString(columnIndex);
                        functionSpport = Boolean.valueOf(state);
                    }
                    cursor.close();
                    type = "contentProvider";
                } else {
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
                BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
                ArrayList<String> skus = new ArrayList<>(skuList);
                m skuDetailsListener = new m() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<l_2> skuDetails) {
                        listener.onSkuDetailsResponse(responseCode, skuDetails);
                    }
                };
                if (!billingClient.a()) {
                    skuDetailsListener.onSkuDetailsResponse(-1, null);
                } else if (TextUtils.isEmpty(itemType)) {
                    a_2.c("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    skuDetailsListener.onSkuDetailsResponse(5, null);
                } else {
                    billingClient.a(new c_2(billingClient, itemType, skus, skuDetailsListener));
                }
            }
        });
    }

    @Override
    public void queryPurchases(final IQueryResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                i_2.a_2 purchasesResult = mBillingClient.a("inapp");
                if (isSubscriptionSupported()) {
                    i_2.a_2 subscriptionResult = mBillingClient.a("subs");
                    if (subscriptionResult.b == 0) {
                        List<i_2> purchasesList = purchasesResult.a;
                        if (purchasesList != null) {
                            //补全订阅商品的数据
                            List<i_2> purchases = subscriptionResult.a;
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

    private List<i_2> onQueryPurchasesFinished(i_2.a_2 result, IQueryResponseListener listener) {
        if (mBillingClient == null) {
            return null;
        }
        List<i_2> validPurchases = new ArrayList<>();
        if (result != null) {
            List<i_2> purchases = result.a;
            if (purchases != null) {
                for (i_2 purchase : purchases) {
                    if (BillingUtils.isValidPurchase(purchase, BASE_64_ENCODED_PUBLIC_KEY)) {
                        validPurchases.add(purchase);
                    }
                }
            }
        }
        updatePurchaseInfo(validPurchases);
        if (listener != null) {
            listener.onSkuListResponse(result.b, validPurchases);
        }
        if (isFirstQuery) {
            isFirstQuery = false;
            onFirstQueryResponse(result.b, validPurchases);
        }
        return validPurchases;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<i_2> purchases) {
        CallBackInfo info = new CallBackInfo();
        info.setSkuId(mCurrentSkuId);
        info.setResponseCode(responseCode);
        info.setFunctionType(mCurrentFunctionType);
        if (responseCode == 0) {
            List<i_2> validPurchases = new ArrayList<>();
            for (i_2 purchase : purchases) {
                if (BillingUtils.verifyValidSignature(BASE_64_ENCODED_PUBLIC_KEY, purchase.a, purchase.b)) {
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
        mPurchaseResponseListener = null;
        mCurrentSkuId = null;
        mCurrentFunctionType = null;
    }

    private void updatePurchaseInfo(List<i_2> purchases) {
        List<BillingFunction> functions = billingFunctions;
        if (functions == null) {
            return;
        }
        for (BillingFunction function : functions) {
            updateFunctionState(purchases, function);
        }
    }

    private void updateFunctionState(List<i_2> purchases, BillingFunction function) {
        String functionType = function.getFunctionType();
        List<String> skuIds = function.getSkuIds();
        if (purchases != null) {
            if (skuIds != null) {
                boolean functionState = false;
                for (String skuId : skuIds) {
                    boolean hasStartBeat = false;
                    for (i_2 purchase : purchases) {
                        String productId = purchase.c.optString("productId");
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

    public final int TYPE_SUBSCRIPTION_SUPPORTED = 1;
    public final int TYPE_SUBSCRIPTION_UNSUPPORTED = 2;
    public final int TYPE_SUBSCRIPTION_UNKNOWN = 0;
    public int mIsSubscriptionSupported = TYPE_SUBSCRIPTION_UNKNOWN;

    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient != null && mBillingClient.a()) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            onRetrySetUp();
            startServiceConnection(runnable);
        }
    }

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

    public void initiatePurchaseFlow(final Activity activity, final String skuId, final String oldSkus, final String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                g_2 mBillingFlowParams = new g_2();
                mBillingFlowParams.a = skuId;
                mBillingFlowParams.b = billingType;
                mBillingFlowParams.c = null;
                mBillingFlowParams.d = oldSkus;
                mBillingFlowParams.e = null;
                mBillingFlowParams.f = false;
                mBillingFlowParams.g = 0;
                BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
                if (!billingClient.a()) {
                    billingClient.a(-1);
                    return;
                }
                l_2 skuDetails = mBillingFlowParams.c;
                String skuType = skuDetails != null ? skuDetails.b.optString("type") : mBillingFlowParams.b;
                String sku = skuDetails != null ? skuDetails.b() : mBillingFlowParams.a;
                boolean hasRewardToken = skuDetails != null && skuDetails.b.has("rewardToken");
                if (sku == null) {
                    a_2.c("BillingClient", "Please fix the input params. SKU can't be null.");
                    billingClient.a(5);
                } else if (skuType == null) {
                    a_2.c("BillingClient", "Please fix the input params. SkuType can't be null.");
                    billingClient.a(5);
                } else if (skuType.equals("subs") && !billingClient.h) {
                    a_2.c("BillingClient", "Current client doesn't support subscriptions.");
                    billingClient.a(-2);
                } else {
                    boolean isReplace = mBillingFlowParams.d != null;
                    boolean hasExtraParams = mBillingFlowParams.f || mBillingFlowParams.e != null || mBillingFlowParams.g != 0;
                    if (isReplace && !billingClient.i) {
                        a_2.c("BillingClient", "Current client doesn't support subscriptions update.");
                        billingClient.a(-2);
                    } else if (hasExtraParams && !billingClient.j) {
                        a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingClient.a(-2);
                    } else if (hasRewardToken && !billingClient.j) {
                        a_2.c("BillingClient", "Current client doesn't support extra params for buy intent.");
                        billingClient.a(-2);
                    } else {
                        try {
                            a_2.b("BillingClient", "Constructing buy intent for " + sku + ", item type: " + skuType);
                            Bundle buyIntentBundle;
                            if (billingClient.j) {
                                Bundle extraParams = billingClient.a(mBillingFlowParams);
                                extraParams.putString("libraryVersion", "1.2");
                                if (hasRewardToken) {
                                    extraParams.putString("rewardToken", skuDetails.b.optString("rewardToken"));
                                    int childDirected = billingClient.b;
                                    if (childDirected == 1 || childDirected == 2) {
                                        extraParams.putInt("childDirected", billingClient.b);
                                    }
                                }
                                int apiVersion = mBillingFlowParams.a() ? 7 : 6;
                                buyIntentBundle = billingClient.f.a(apiVersion, billingClient.e_4.getPackageName(), sku, skuType, null, extraParams);
                            } else if (isReplace) {
                                buyIntentBundle = billingClient.f.a(5, billingClient.e_4.getPackageName(),
                                        Arrays.asList(new String[]{mBillingFlowParams.d}), sku, "subs", null);
                            } else {
                                buyIntentBundle = billingClient.f.a(3, billingClient.e_4.getPackageName(), sku, skuType, (String) null);
                            }
                            int responseCode = a_2.a(buyIntentBundle, "BillingClient");
                            if (responseCode != 0) {
                                a_2.c("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                billingClient.a(responseCode);
                            } else {
                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                intent.putExtra("result_receiver", billingClient.m);
                                intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                activity.startActivity(intent);
                            }
                        } catch (RemoteException e) {
                            a_2.c("BillingClient",
                                    "RemoteException while launching launching replace subscriptions flow: ; for sku: "
                                    + sku + "; try to reconnect");
                            billingClient.a(-1);
                        }
                    }
                }
            }
        });
    }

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

    private void startServiceConnection(final Runnable executeOnSuccess) {
        if (mBillingClient == null) {
            if (mApplicationContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            mBillingClient = new BillingClientImpl(mApplicationContext, this);
        }
        f_2 setupListener = new f_2() {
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
        BillingClientImpl billingClient = (BillingClientImpl) mBillingClient;
        if (billingClient.a()) {
            a_2.b("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.onBillingSetupFinished(0);
            return;
        }
        int clientState = billingClient.a;
        if (clientState == 1) {
            a_2.c("BillingClient", "Client is already in the process of connecting to billing service.");
            setupListener.onBillingSetupFinished(5);
        } else if (clientState == 3) {
            a_2.c("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
            setupListener.onBillingSetupFinished(5);
        } else {
            billingClient.a = 1;
            e.e.a.a.a_2 broadcastManager = billingClient.d;
            e.e.a.a.a_2.b_2 receiver = broadcastManager.b;
            Context context = broadcastManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            if (!receiver.b) {
                context.registerReceiver(receiver, filter);
                receiver.b = true;
            }
            a_2.b("BillingClient", "Starting in-app billing setup.");
            billingClient.g = billingClient.new d_2(setupListener, null);
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClient.e_4.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services != null && !services.isEmpty()) {
                ResolveInfo resolveInfo = services.get(0);
                ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = resolveInfo.serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent explicitIntent = new Intent(serviceIntent);
                        explicitIntent.setComponent(component);
                        explicitIntent.putExtra("libraryVersion", "1.2");
                        if (billingClient.e_4.bindService(explicitIntent, billingClient.g, Context.BIND_AUTO_CREATE)) {
                            Log.isLoggable("BillingClient", 2);
                            return;
                        }
                        a_2.c("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        a_2.c("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            billingClient.a = 0;
            Log.isLoggable("BillingClient", 2);
            setupListener.onBillingSetupFinished(3);
        }
    }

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
                    queryPurchases(null);
                    removeMessages(MSG_UPDATE);
                    sendEmptyMessageDelayed(MSG_UPDATE, TIME);
                    break;
            }
        }
    }

    private boolean isBillingCanUse() {
        return mBillingClientResponseCode == 0;
    }
}
