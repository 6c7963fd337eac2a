/*
 * Shows one recorded call taken from the launching intent's "data" extra: the contact avatar,
 * name, number and time, an audio player, and a cloud icon whose static image or animation segment
 * follows the recording's backup status. Player callbacks send statistics and, when playback ends,
 * may open a satisfaction, rating or speaker survey dialog. Clicks on the cloud icon confirm,
 * start or retry an upload through the backup manager, and its upload callbacks update both the
 * call's stored status and the icon. For users with neither ad-free nor VIP, onCreate requests an
 * interstitial on alternate visits and a native ad on every visit. When an interstitial is held,
 * pressing back shows it instead of leaving the screen.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;
import caller.live.freeapps.callrecorder.ui.dialog.BackupSingleDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SatisfactionDialog;
import caller.live.freeapps.callrecorder.ui.dialog.SpeakerSurveyDialog;
import caller.live.freeapps.callrecorder.ui.view.AudioPlayView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrafen.lib.ads_check.AdCheckManager;
import com.renrafen.lib.billing.BillingManager;
import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.manager.AmberInterstitialManager;
import com.dorroto.sdk.amberadsdk.manager.AmberMultiNativeManager;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.google.android.gms.tasks.Task;

import drive.backup.BackupManager;
import drive.listener.TaskProgressListener;

import app.ui.listener.AutoBackupSignInCallback;
import app.ui.listener.MultiNativeAdListener;
import app.ui.listener.RecordDetailAdViewListener;
import app.ui.listener.RecordDetailAdListener;
import app.ui.listener.RecordDetailCloseListener;
import app.callrecorder.service.ActivityTracker;
import app.callrecorder.service.StringProvider;
import app.callrecorder.service.AppPreferences;
import app.config.remote.RemoteConfigHelper;
import app.callrecorder.service.image.CircleBorderTransformation;
import evaluation.RatingDialogLauncher;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Detail screen of a recorded call.
 *
 */
public class RecordDetailActivity extends BaseActivity implements AudioPlayView.OnActionClickListener, TaskProgressListener {

  @BindView(R.id.iv_back) public ImageView backView;
  @BindView(R.id.iv_avatar) public ImageView avatarView;
  @BindView(R.id.tv_name) public TextView nameView;
  @BindView(R.id.tv_number) public TextView numberView;
  @BindView(R.id.tv_time) public TextView timeView;
  @BindView(R.id.iv_cloud) public LottieAnimationView backupIv;
  @BindView(R.id.iv_cloud_bg) public ImageView backupIconView;
  @BindView(R.id.id_audio_play_view) public AudioPlayView audioPlayView;
  @BindView(R.id.ad_tips_layout) public AdCloseTipsLayout mAdCloseTipsLayout;

  /**
   * The call shown here, read once in onCreate; the upload callbacks write its sync status again,
   * so later clicks on the cloud icon act on the newest status.
   */
  public CallLogInfo callLogInfo;
  public BackupManager uploadManager;
  public RatingDialogLauncher ratingHelper;

  /**
   * Static, so one value covers every instance of this screen in the process; while it is true,
   * onCreate requests no native ad.
   */
  public static boolean nativeAdDisabled = false;
  /**
   * Back navigation shows the interstitial only when one is held and this flag is true; this class
   * never assigns interstitialAd itself, and while it is null back leaves the screen normally.
   */
  public boolean interstitialEnabled = true;
  public AmberInterstitialAd interstitialAd;
  /**
   * Starts true, so the first matching failure after the screen opens shows no toast and only
   * later ones do; onFailure sets it to false after its check.
   */
  public boolean errorToastShown = true;

  /**
   * Sends two statistics events for the start of playback and, for users with neither ad-free nor
   * VIP, adds one to a stored listen counter; a missing key reads as 0, so the first counted play
   * stores 1.
   */
  @Override public void onPlay() {
    HashMap<String, String> startParams = new HashMap<>();
    startParams.put("from", "main_detail");
    CallerAppUtils.sendStatEventWithParams(this, "record_play_start", startParams);

    HashMap<String, String> params = new HashMap<>();
    params.put("to", "play");
    CallerAppUtils.sendStatEventWithParams(this, "record_detail_play", params);

    if (!CallerAppUtils.hasAdFreeOrVip()) {  // neither VIP nor ad-free
      long playTime = AppPreferences.getPrefs().getLong("get_before_vip_listen_times", 0L);
      AppPreferences.getEditor().putLong("get_before_vip_listen_times", playTime + 1).apply();
    }
  }

  @Override public void onPlayPause() {
    HashMap<String, String> params = new HashMap<>();
    params.put("to", "pause");
    CallerAppUtils.sendStatEventWithParams(this, "record_detail_play", params);
  }

  /**
   * After logging the end and bumping the stored play count, this opens at most one dialog: the
   * satisfaction dialog while the first-play flag reads true (its default when unset), otherwise
   * the rating dialog or the speaker survey.
   */
  @Override public void onPlayEnd() {
    HashMap<String, String> params = new HashMap<>();
    params.put("from", "main_detail");
    CallerAppUtils.sendStatEventWithParams(this, "record_play_end", params);
    CallerAppUtils.sendStatEvent(this, "lti_play_end");
    AppPreferences.incrementAudioPlayCount();
    boolean firstPlayRecord = AppPreferences.getPrefs().getBoolean("first_play_record", true);
    if (firstPlayRecord) {
      SatisfactionDialog dialog = new SatisfactionDialog(RecordDetailActivity.this, callLogInfo.getId(),
          () -> {
            if (uploadManager != null) {
              uploadManager.signIn(RecordDetailActivity.this, new AutoBackupSignInCallback(RecordDetailActivity.this, false));
            }
          });
      dialog.show();
      // Returning here keeps the rating and survey checks below from also running, so two dialogs
      // never open from one playback end.
      return;
    }
    // Both branches require that this call is not the stored problem call log. The rating dialog
    // also needs shouldShowRating and the survey flag off, while the survey needs only the flag
    // on; when the ids match, no dialog opens.
    if (ratingHelper.shouldShowRating(this) && (AppPreferences.getProblemCallLogId() != callLogInfo.getId()) && !AppPreferences.isShowSpeakerSurvey()) {
      ratingHelper.showDialog(this);
    } else if (AppPreferences.getProblemCallLogId() != callLogInfo.getId() && AppPreferences.isShowSpeakerSurvey()) {
      SpeakerSurveyDialog speakerSurveyDialog = new SpeakerSurveyDialog(context);
      speakerSurveyDialog.show();
    }
  }

  @Override public void onDelete() {
    CallerAppUtils.sendStatEvent(this, "record_detail_delete");
  }

  @Override public void onShare() {
    CallerAppUtils.sendStatEvent(this, "record_detail_share");
  }
  /**
   * Every result is handed to the backup manager together with this activity and the request code,
   * so the manager can act on the results that belong to it.
   */
  @Override  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (uploadManager != null) uploadManager.onActivityResult(this, requestCode, resultCode, data);
  }

  /**
   * With a held, enabled interstitial, back pauses playback, reports the show to the ad checker
   * and shows the ad without calling super, so the screen stays open; otherwise back behaves as
   * usual.
   */
  @Override public void onBackPressed() {
    if (interstitialAd != null && interstitialEnabled) {
        audioPlayView.pause();
      AdCheckManager.getInstance().notifyAdShow(StringProvider.INSTANCE.getInterstitialZoneId());
      interstitialAd.showAd();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_record_detail);
    CallerAppUtils.sendStatEvent(this, "lti_record_detail_pv");
    // Views must be bound before any of the steps below touch them; the returned unbinder is kept
    // in the inherited field.
    unbinder = ButterKnife.bind(this);
    StatusBarUtil.setColor(this, ContextCompat.getColor(context, R.color.colorPrimaryDark));
    RemoteConfigHelper.getConfig().getLong("show_play_end_ad_rate");
    // The upload listener is registered before the null check on the call, and onDestroy
    // unregisters it unconditionally, so registration and removal stay paired even when the screen
    // finishes at once.
    uploadManager = BackupManager.getInstance(this);
    uploadManager.registerSingleFileUploadListener(this);
    ratingHelper = new RatingDialogLauncher(R.layout.rating_dialog_layout);
    ratingHelper.threshold = 4.5f;
    mAdCloseTipsLayout.setReferrer("rec_detail_close_ad");
    mAdCloseTipsLayout.setCloseListener(RecordDetailCloseListener.INSTANCE);
    // Without a call in the "data" extra there is nothing to show, so the screen closes and skips
    // the rest of setup.
    callLogInfo = getIntent().getParcelableExtra("data");
    if (callLogInfo == null) {
      finish();
      return;
    }

    // The animated icon starts hidden, and the static icon is shown only where subscriptions are
    // supported; the branches below then replace it with an animation segment when the status
    // calls for one.
    backupIv.clearAnimation();
    backupIv.setVisibility(View.GONE);
    backupIconView.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
    // sync status: 0 not backed up, 1 uploading, 2 failed, 3 backed up
    final int syncStatus = callLogInfo.getFileSyncStatus();
    // Only calls whose source is 0 follow the sync status; for any other source the 0.48 to 0.64
    // segment plays once. Status 0 sets the waiting-upload image, 1 loops the uploading segment, 2
    // plays 0.78 to 1.00 once and 3 plays 0.48 to 0.64 once; any other value leaves the icon as
    // set above.
    if (callLogInfo.getSourceFrom() == 0) {
      switch (syncStatus) {
        case 0:
          backupIconView.setImageResource(R.drawable.ic_cloud_wait_upload);
          break;
        case 1:
          playLoopingAnim();
          break;
        case 2:
          if (backupIv != null) {
            backupIconView.setVisibility(View.GONE);
            backupIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
            backupIv.setAnimation("upload_anim.json");
            backupIv.setImageAssetsFolder("images");
            backupIv.setMinAndMaxProgress((float) 0.78, (float) 1.00);
            backupIv.setRepeatCount(0);
            backupIv.playAnimation();
          }
          break;
        case 3:
          playProgressAnim();
          break;
      }
    } else {
      playProgressAnim();
    }
    // An empty photo URI falls back to the bundled default avatar. Both paths crop the image to a
    // circle with a 2 dp white border and cache the source data on disk.
    if (TextUtils.isEmpty(callLogInfo.getContactPhotoUri())) {
      CallerAppUtils.glideWith(context).asBitmap()
          .load(R.drawable.ic_call_record_avatar_default)
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(RecordDetailActivity.this, 2f), Color.WHITE)))
          .into(avatarView);
    } else {
      CallerAppUtils.glideWith(context).asBitmap()
          .load(Uri.parse(callLogInfo.getContactPhotoUri()))
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).transform(new CircleBorderTransformation(CallerAppUtils.dpToPixels(RecordDetailActivity.this, 2f), Color.WHITE)))
          .into(avatarView);
    }
    if (TextUtils.isEmpty(callLogInfo.getContactName())) {
      // INVISIBLE rather than GONE keeps the name row's space, so the number and time do not move
      // up when the contact has no name.
      nameView.setVisibility(View.INVISIBLE);
    } else {
      nameView.setVisibility(View.VISIBLE);
      nameView.setText(callLogInfo.getContactName());
    }
    numberView.setText(callLogInfo.getContactNumber());
    // The time line shows the date as yyyy/MM/dd, the abbreviated weekday in upper case, then a
    // 12-hour hh:mm with an AM/PM marker, separated by spaces; all three formatters use the
    // default locale.
    timeView.setText(new StringBuilder()
        .append(new SimpleDateFormat("yyyy/MM/dd").format(callLogInfo.getDate())).append(" ")
        .append(new SimpleDateFormat("E", Locale.getDefault()).format(callLogInfo.getDate()).toUpperCase())
        .append(" ")
        .append(new SimpleDateFormat("hh:mm a").format(callLogInfo.getDate()))
        .toString());
    audioPlayView.setData(callLogInfo);
    // This activity then receives the player's play, pause, end, delete and share callbacks.
    audioPlayView.setOnActionClickListener(this);

    Map<String, String> params = new HashMap<>();
    // The recording's age, now minus the call date converted to days and cast to int, is sent as
    // text in the page-view event.
    params.put("days", (int) CallerAppUtils.millisToDays(System.currentTimeMillis() - callLogInfo.getDate()) + "");
    CallerAppUtils.sendStatEventWithParams(this, "pv_recorddeatils", params);

    if (!CallerAppUtils.hasAdFreeOrVip()) {
      SharedPreferences prefs = AppPreferences.getPrefs();
      // The count is read before the increment is stored, so the parity test uses the old value:
      // the first visit reads 0 and requests, the second reads 1 and skips, and the third reads 2
      // and requests.
      Long count = prefs.getLong("record_ad_count", 0);
      SharedPreferences.Editor editor = AppPreferences.getEditor();
      editor.putLong("record_ad_count", count + 1).apply();
      // interstitial is requested on every second visit
      if (count % 2 == 0) {
        CallerAppUtils.sendStatEvent(this, "record_details_" + "request");
        RecordDetailAdListener listener = new RecordDetailAdListener(this);
        AmberInterstitialManager interstitialManager = new AmberInterstitialManager(context, StringProvider.INSTANCE.getMainZoneId(),
            StringProvider.INSTANCE.getInterstitialZoneId(), listener);
        interstitialManager.requestAd();
      }
    }

    // The native ad does not depend on the visit counter: it is requested on every visit while the
    // user has neither ad-free nor VIP and the static flag is off.
    if (!CallerAppUtils.hasAdFreeOrVip() && !nativeAdDisabled) {
      CallerAppUtils.sendStatEvent(RecordDetailActivity.this, "record_details_" + "request");
      ViewGroup adContainer = mAdCloseTipsLayout.getAdContainer();
      AmberViewBinder viewBinder = new AmberViewBinder.Builder(R.layout.amber_native_ad_layout)
          .mainImageId(R.id.mainImageView)
          .iconImageId(R.id.iconImageView)
          .privacyInformationIconImageId(R.id.privacyInformationIconImageView)
          .callToActionId(R.id.callToActionButton)
          .titleId(R.id.titleTextView)
          .textId(R.id.textTextView)
          .build();
      // Only the call-to-action button and the main image are registered for interaction.
      viewBinder.registerViewForInteraction(Arrays.asList(viewBinder.callToActionId, viewBinder.mainImageId));
      viewBinder.setOnViewBinderListener(new RecordDetailAdViewListener(RecordDetailActivity.this));
      String adPlacementId = StringProvider.INSTANCE.getMainZoneId();

      // The license key is read through the application instance, or through the tracked current
      // activity when that instance is null.
      Context context = CallerApplication.instance;
      if (context == null) {
        WeakReference<Activity> activityRef = ActivityTracker.getInstance().activityRef;
        context = activityRef != null ? activityRef.get() : null;
      }
      String licenseKey = context.getString(R.string.am_ad_sdk_license_key);
      AmberMultiNativeManager manager = new AmberMultiNativeManager(RecordDetailActivity.this,
          adPlacementId, licenseKey, viewBinder, new MultiNativeAdListener(RecordDetailActivity.this, adContainer), 1001);
      // Any Throwable from the request is printed and dropped, so a failing ad request does not
      // end onCreate.
      try {
        manager.requestAd();
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    uploadManager.unregisterSingleFileUploadListener(this);
  }

  /**
   * Back follows the same interstitial rule as onBackPressed but calls finish when no ad is shown.
   * Every cloud click is first logged. For source 0, status 0 asks for confirmation and then
   * uploads if signed in, or else starts sign-in with true; status 1 ignores the click while an
   * upload runs; status 2 retries at once with no dialog; status 3 and any other source only show
   * the already-backed-up toast.
   */
  @OnClick({ R.id.iv_back, R.id.iv_cloud, R.id.iv_cloud_bg }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        if (interstitialAd != null && interstitialEnabled) {
            audioPlayView.pause();
          AdCheckManager.getInstance().notifyAdShow(StringProvider.INSTANCE.getInterstitialZoneId());
          interstitialAd.showAd();
        } else {
          finish();
        }
        break;
      case R.id.iv_cloud:
      case R.id.iv_cloud_bg:
        StatisticsCollections.statisticsGoogleDriveClickIcon(context);
        if (callLogInfo.getSourceFrom() == 0) {
          final int syncStatus = callLogInfo.getFileSyncStatus();
          switch (syncStatus) {
            case 0:
              if (uploadManager.isSignedIn()) {
                BackupSingleDialog dialog = new BackupSingleDialog(RecordDetailActivity.this,
                    () -> uploadManager.uploadCallLog(callLogInfo.toCallRecord()));
                dialog.show();
              } else {
                if (uploadManager != null) {
                  uploadManager.signIn(RecordDetailActivity.this, new AutoBackupSignInCallback(RecordDetailActivity.this, true));
                }
              }
              break;
            case 1:
              break;
            case 3:
              CallerAppUtils.showToast(this, getString(R.string.backup_have_backup_to_drive));
              break;
            case 2:
              uploadManager.uploadCallLog(callLogInfo.toCallRecord());
              break;
          }
        } else {
          CallerAppUtils.showToast(this, getString(R.string.backup_have_backup_to_drive));
        }
        break;
    }
  }

  /**
   * Upload callbacks carry a uuid that is compared with the call id as text, so call id 42 reacts
   * only to "42" and callbacks for other recordings are ignored; here the status becomes 1 and the
   * looping segment starts.
   */
  @Override public void onUploading(String uuid) {
    if (TextUtils.equals(String.valueOf(callLogInfo.getId()), uuid)) {
      callLogInfo.setFileSyncStatus(1);
      playLoopingAnim();
    }
  }

  /**
   * Completion changes nothing here; the status and icon are set only in onUploading, onSuccess
   * and onFailure.
   */
  @Override public void onComplete(String uuid, Task task) {

  }

  /**
   * On success the status becomes 3 before the view check, so the stored value changes even when
   * the animated view is not bound; the 0.45 to 0.66 segment then plays once.
   */
  @Override public void onSuccess(String uuid, Object result) {
    if (TextUtils.equals(String.valueOf(callLogInfo.getId()), uuid)) {
      callLogInfo.setFileSyncStatus(3);
      if (backupIv == null) return;
      backupIconView.setVisibility(View.GONE);
      backupIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
      backupIv.setAnimation("upload_anim.json");
      backupIv.setImageAssetsFolder("images");
      backupIv.setMinAndMaxProgress((float) 0.45, (float) 0.66);
      backupIv.setRepeatCount(0);
      backupIv.playAnimation();
    }
  }

  /**
   * On failure the status becomes 2, so the next cloud click retries the upload directly, and the
   * 0.70 to 1.00 segment plays once.
   */
  @Override public void onFailure(String uuid, Exception e) {
    if (TextUtils.equals(String.valueOf(callLogInfo.getId()), uuid)) {
      callLogInfo.setFileSyncStatus(2);
      if (backupIv != null) {
        backupIconView.setVisibility(View.GONE);
        backupIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
        backupIv.setAnimation("upload_anim.json");
        backupIv.setImageAssetsFolder("images");
        backupIv.setMinAndMaxProgress((float) 0.70, (float) 1.00);
        backupIv.setRepeatCount(0);
        backupIv.playAnimation();
      }
      if (!errorToastShown) {
        CallerAppUtils.showToast(RecordDetailActivity.this, R.string.backup_failed);
      }
      errorToastShown = false;
    }
  }

  /**
   * Cancellation leaves the stored status and the icon as they are.
   */
  @Override public void onCanceled(String uuid) {

  }

  /**
   * Loops the 0.15 to 0.44 segment of the upload animation indefinitely while status is 1. Like
   * the other segment steps here, it hides the static icon and shows the animated one only where
   * subscriptions are supported.
   */
  public final void playLoopingAnim() {
    if (backupIv == null) return;
    backupIconView.setVisibility(View.GONE);
    backupIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
    backupIv.setAnimation("upload_anim.json");
    backupIv.setImageAssetsFolder("images");
    backupIv.setMinAndMaxProgress((float)0.15, (float)0.44);
    backupIv.setRepeatCount(ValueAnimator.INFINITE);
    backupIv.playAnimation();
  }

  /**
   * Plays the 0.48 to 0.64 segment once, for status 3 and for calls whose source is not 0; it
   * returns without change when the animated view is not bound.
   */
  public final void playProgressAnim() {
    if (backupIv == null) return;
    backupIconView.setVisibility(View.GONE);
    backupIv.setVisibility(BillingManager.getInstance().isSubscriptionSupported() ? View.VISIBLE : View.GONE);
    backupIv.setAnimation("upload_anim.json");
    backupIv.setImageAssetsFolder("images");
    backupIv.setMinAndMaxProgress((float) 0.48, (float) 0.64);
    backupIv.setRepeatCount(0);
    backupIv.playAnimation();
  }

}
