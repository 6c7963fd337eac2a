/*
 * Shows a full-screen page after a call ends. It reads the call info, the record result and the ad
 * flag from the launching intent, picks one of two info-view styles, and may load an end-call ad
 * into the tips layout. EndCallAdLoader answers through onLoaded or onFailed. A time-tick
 * receiver, registered in initEndCallView, calls tryReplaceEndCallAd once a minute to request a
 * fresh ad after the current one has been up long enough. The info view reports how the user left
 * through onBack, and onDestroy sends that reason as a stat event, unregisters the receiver and
 * starts RestartService 100 ms later.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.service.daemon.RestartService;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;
import caller.live.freeapps.callrecorder.ui.dialog.SatisfactionDialog;
import caller.live.freeapps.callrecorder.ui.view.AbsEndCallInfoView;
import caller.live.freeapps.callrecorder.ui.view.EndCallInfoViewStyle1;
import caller.live.freeapps.callrecorder.ui.view.EndCallInfoViewStyle2;

import com.renrafen.lib.net.NetUtil;

import drive.backup.BackupManager;
import app.permission2.PermissionHelper;
import app.callrecorder.service.AdReporter;
import app.callrecorder.service.CallStateManager;
import app.callrecorder.service.EndCallAdCache;
import app.callrecorder.service.EndCallAdLoader;
import app.callrecorder.service.Logger;
import app.callrecorder.service.RecordStateChecker;
import app.ui.listener.EndCallSignInCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class EndCallActivity extends BaseActivity implements  AbsEndCallInfoView.BackListener, EndCallAdLoader.AdLoadListener  {
    public AbsEndCallInfoView endCallInfoView;

    @BindView(R.id.ab_al_layout)
    public RelativeLayout mEndCallLayout;
    @BindView(R.id.ad_close_tips_layout)
    public AdCloseTipsLayout mAdCloseTipsLayout;

    public CallLogInfo callLogInfo;
    public String closeReason;
    /**
     * Read from the "show_ad" extra, which defaults to false; it gates both the first ad load and
     * every replacement.
     */
    public boolean showAd;
    public BackupManager backupManager;
    /**
     * Set in onLoaded. While it is 0 no ad result has arrived: replacement is blocked and onPause
     * reports ad_display as false.
     */
    public long adShownTime;
    /**
     * Throttles replacement requests to at most one every two minutes, whether or not the previous
     * request succeeded.
     */
    public long lastReplaceAdTime;

    // Called on every time tick: reloads an ad that has been shown for too long.
    public static void tryReplaceEndCallAd(EndCallActivity activity) {
        // Every condition must hold. The ad must be older than 44 minutes (2,640,000 ms), and the
        // last request at least 2 minutes (120,000 ms) old. Example: the ad arrived at 10:00 and
        // the last request was at 10:40, so a tick at 10:45 requests a replacement. Ticks at 10:46
        // fail until 10:47, unless the new ad's onLoaded has reset adShownTime first.
        if (activity.isAlive()
        && activity.showAd
                && NetUtil.hasNetWork(activity)
                && PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(activity)
                && activity.adShownTime != 0
                && System.currentTimeMillis() - activity.adShownTime > 44 * 60 * 1000
                && System.currentTimeMillis() - activity.lastReplaceAdTime >= 2 * 60 * 1000) {
            // Stamped before the load starts, so a load that never answers still holds off retries
            // for two minutes.
            activity.lastReplaceAdTime = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<>();
            // "time" is the elapsed display time in ms, for example 2,700,000 after 45 minutes.
            params.put("time", String.valueOf(System.currentTimeMillis() - activity.adShownTime));
            CallerAppUtils.sendStatEventWithParams(activity, "endcall_ad_replace", params);
            EndCallAdLoader.getInstance().loadEndCallAdForReplace(activity);
        }
    }

    @Override
    public void onLoaded(EndCallAdLoader.AdLoadResult result) {
        // Updated before the liveness check, so the replacement timer restarts even when the
        // result cannot be shown.
        adShownTime = System.currentTimeMillis();
		if (isAlive() && mAdCloseTipsLayout != null) {
			ViewGroup adContainer = mAdCloseTipsLayout.getAdContainer();
			if (adContainer == null) {
				return;
			}
            result.expired = true;
            // Only cached results clear the container up front and send the cache and display
            // events, with the request time formatted as HH:mm. A cached result that came from a
            // replacement also sends "endcall_ad_replace_success".
            if (result.fromCache) {
                Logger.logError("AD_END_CALL::展示缓存广告");
                adContainer.removeAllViews();
                HashMap<String, String> params = new HashMap<>();
                params.put("request_time", new SimpleDateFormat("HH:mm").format(result.loadTime));
                CallerAppUtils.sendStatEventWithParams(context, "endcall_ad_cache_dispaly", params);
                CallerAppUtils.sendStatEventWithParams(context, "endcall_ad_dispaly", params);
                if (result.replace) {
                    CallerAppUtils.sendStatEvent(this, "endcall_ad_replace_success");
                }
            }
            // If the ad yields no view, the container is left as it was; on the cache path it is
            // already empty.
            View adView = result.ad.getAdView(adContainer);
            if (adView != null) {
                adContainer.removeAllViews();
			    adContainer.addView(adView);
				mAdCloseTipsLayout.showTips();
			}
		}
    }

	@Override
	public void onFailed(String error) {
		if (isAlive() && mAdCloseTipsLayout != null) {
			ViewGroup adContainer = mAdCloseTipsLayout.getAdContainer();
			if (adContainer == null) {
				return;
			}
			// A failed load hides the container instead of leaving an empty slot.
			adContainer.setVisibility(View.GONE);
		}
	}

    @Override
    public void onBack(String how) {
		// The close button sets "close" instead, and onDestroy uses "back" when neither path has
		// set a value.
		closeReason = how;
    }

	public final void trackPageView(String pvEventKey) {
		HashMap<String, String> map = new HashMap<>();
		// Only permissionState 1 reports auto=true; any other value reports false.
		if (RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState == 1) {
			map.put("auto", "true");
		} else {
			map.put("auto", "false");
		}
		CallerAppUtils.sendStatEventWithParams(context, pvEventKey, map);
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded because backupManager.signIn is started with this activity and may depend on
        // results delivered here.
        if (backupManager != null) {
            backupManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fa_activity_end_call);
        CallerAppUtils.sendStatEvent(this, "lti_record_done");
        // Binding has to precede initEndCallView, which uses mEndCallLayout and
        // mAdCloseTipsLayout; before binding both are null.
        unbinder = ButterKnife.bind(this);
        backupManager = BackupManager.getInstance(this);
        initEndCallView();
		mAdCloseTipsLayout.setReferrer("endcall_close_ad");
		trackPageView("pv_endcall");
        trackAdPageView();
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Covers a finish that went through neither onBack nor the close button, such as the
        // system back key.
        if (TextUtils.isEmpty(closeReason)) {
            closeReason = "back";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("how", closeReason);
        CallerAppUtils.sendStatEventWithParams(context, "endcall_close", params);
		// Posted to a new Handler on this thread and started 100 ms later. Any exception from
		// startService is printed and dropped, so teardown carries on.
		new Handler().postDelayed(() -> {
            try {
                startService(new Intent(EndCallActivity.this, RestartService.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 100);
		if (timeTickerReceiver != null) {
		    unregisterReceiver(timeTickerReceiver);
        }
	}

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Required because initEndCallView reads getIntent(); without it the old extras would be
        // shown again.
        setIntent(intent);
        initEndCallView();
		trackPageView("pv_endcall_onNewIntent");
        trackAdPageView();
    }

    @Override
    public void onPause() {
        super.onPause();
        HashMap<String, String> params = new HashMap<>();
        params.put("ad_display", String.valueOf(adShownTime > 0));
        CallerAppUtils.sendStatEventWithParams(this, "endcall_ad_pv_pause", params);
    }

    @OnClick(R.id.ab_close_endcall)
    public void onViewClicked() {
		closeReason = "close";
        finish();
    }

	public TimeTickerReceiver timeTickerReceiver;

    public final void initEndCallView() {
        callLogInfo = getIntent().getParcelableExtra("data");
        showAd = getIntent().getBooleanExtra("show_ad", false);
        // Without "data" the current view stays, and the receiver, ad load and reporting are all
        // skipped.
        if (callLogInfo == null) {
            return;
        }
        // A missing extra counts as 16. Result 1 survives only if the recording file exists: a
        // result of 1 whose file was deleted becomes 16 and is shown with Style2.
        int recordResult = getIntent().getIntExtra("record_result", 16);
        if (recordResult == 1) {
            String filePath = callLogInfo.getRecordFilePath();
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
				recordResult = 16;
            }
        }
		if (recordResult == 1) {
			// The style with the satisfaction prompt is used only for a result of 1; confirming it
			// starts sign-in through backupManager.
			endCallInfoView = new EndCallInfoViewStyle1(this, callLogInfo, new SatisfactionDialog.OnSatisfactionConfirmListener() {
				@Override
				public void onConfirm() {
					if (backupManager != null) {
						backupManager.signIn(EndCallActivity.this, new EndCallSignInCallback(EndCallActivity.this));
					}
				}
			});
		} else {
            endCallInfoView = new EndCallInfoViewStyle2(this, callLogInfo, recordResult);
        }
		mAdCloseTipsLayout.updateStyle(recordResult);
        // Cleared so a new intent replaces the previous info view instead of stacking under it.
        mEndCallLayout.removeAllViews();
        mEndCallLayout.addView(endCallInfoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        endCallInfoView.setOnBackListener(this);
        // One receiver object is reused across new intents.
        if (timeTickerReceiver == null) {
            timeTickerReceiver = new TimeTickerReceiver();
        }
        IntentFilter timeTickerFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeTickerReceiver, timeTickerFilter);
        // An ad is requested only when the activity is alive, show_ad is true, the user is neither
        // ad-free nor VIP, and the app is the default dialer.
        if (isAlive() && showAd && !CallerAppUtils.hasAdFreeOrVip()
                && PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(this)) {
            EndCallAdLoader.getInstance().loadAd(true, EndCallActivity.this);
        }
        AdReporter reporter = AdReporter.INSTANCE;
        String callType = CallStateManager.INSTANCE.callType;
        // Page-view events go through AdReporter's context and common params, tagged with the call
        // type held by CallStateManager.
        HashMap<String, String> pvParams = AdReporter.buildCommonParams(reporter.context);
        pvParams.put("call_type", callType);
        CallerAppUtils.sendStatEventWithParams(reporter.context, "endcall_native_endcall_pv", pvParams);
        // An extra event marks page views made without every permission granted.
        if (!PermissionHelper.HelperHolder.INSTANCE.hasAllPermissions(reporter.context)) {
            Context reporterContext = reporter.context;
            CallerAppUtils.sendStatEventWithParams(reporterContext, "endcall_native_no_permission",
                    AdReporter.buildCommonParams(reporterContext));
        }
    }

    public final void trackAdPageView() {
        HashMap<String, String> map = new HashMap<>();
        // Records whether EndCallAdCache is inside its time window and whether the app is the
        // default dialer when the page is shown.
        map.put("in_cache_time", String.valueOf(EndCallAdCache.INSTANCE.isInTimeWindow()));
        map.put("default_dialer", String.valueOf(PermissionHelper.HelperHolder.INSTANCE.isDefaultDialer(this)));
        CallerAppUtils.sendStatEventWithParams(this, "endcall_ad_pv", map);
    }

    /**
     * Declared as an inner class so onReceive can reach the enclosing activity. ACTION_TIME_TICK
     * arrives once a minute, which sets how often tryReplaceEndCallAd is checked.
     */
    public class TimeTickerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent receivedIntent) {
            tryReplaceEndCallAd(EndCallActivity.this);
        }
    }

}
