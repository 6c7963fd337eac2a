package caller.live.freeapps.callrecorder;

import android.app.Application;
import android.content.Context;

import app.callrecorder.service.ActivityTracker;
import app.callrecorder.service.EndCallAdCache;
import app.callrecorder.service.GlideImageLoaderEngine;
import caller.live.freeapps.call_recorder.db.dao.DaoMaster;
import caller.live.freeapps.call_recorder.db.dao.DaoSession;
import calllog.migration.MigrationOpenHelper;
import com.dorroto.sdk.amberadsdk.imageloader.ImageLoader;
import com.renrafen.lib.ads_check.AdCheckManager;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.billing.function.BillingFunction;
import com.renrafen.lib.billing.statistical.BillingStatisticalCallback;
import com.renrafen.lib.config.GlobalConfig;
import d.a.a.a.vip.VipProducts;

/**
 * The app: keeps the process-wide context and the call-log database session, registers the
 * activity tracker and the ad-check callbacks, hands the ad images to Glide, registers the VIP
 * function with billing and reads the end-call ad window. Both statics are set before anything
 * else runs in onCreate.
 */
public class CallerApplication extends Application {

    public static CallerApplication instance;
    public static Context appContext;

    public DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        GlobalConfig.getInstance().setGlobalContext(this);
        ActivityTracker.getInstance().register();
        registerActivityLifecycleCallbacks(AdCheckManager.getInstance().getCallback());
        ImageLoader.INSTANCE.setEngine(new GlideImageLoaderEngine());

        BillingFunction vip = new BillingFunction("vip");
        for (String sku : VipProducts.lifetimeVipSkus) {
            vip.addInAppSkuId(sku);
        }
        for (String sku : VipProducts.monthlyVipSkus) {
            vip.addSubsSkuId(sku);
        }
        // The tree holds no public key, so no purchase passes the signature check.
        BillingManager.getInstance().addFunction(vip)
                .addProcessCallback(new BillingStatisticalCallback(this))
                .init("");

        EndCallAdCache.getInstance().loadConfig();
    }

    /**
     * Opened on first use; MigrationOpenHelper carries older schemas over.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new MigrationOpenHelper(this, "call_recorder.db").getWritableDb()).newSession();
        }
        return daoSession;
    }
}
