/*
 * Single app-wide entry point for Drive backup. It forwards sign-in and Drive-service calls to a
 * GoogleDriveSession, and passes upload, sync and download-pause requests to a DownloadController
 * while holding one ReentrantLock, so that requests made through this manager run one at a time.
 * It also tracks which call-log ids are being uploaded. On first use it starts a network monitor
 * that stops syncing on cellular when backups are limited to Wi-Fi, and restarts it once Wi-Fi
 * returns. Listener registration goes straight to the UploadNotifier singleton.
 */
package drive.backup;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import caller.live.freeapps.callrecorder.backup.watcher.Requirements;

import com.renrafen.lib.net.NetUtil;
import com.google.android.exoplayer2.util.Util;

import app.callrecorder.service.AppPreferences;
import app.drive.dispatch.StringSetStore;
import app.drive.dispatch.Tag;
import app.drive.upload.DownloadController;
import calllog.entity.CallLogRecord;
import d.a.a.a.o.network.NetworkRequirementsMonitor;
import drive.listener.AutoUploadListener;
import drive.listener.TaskProgressListener;
import drive.upload.notifier.UploadNotifier;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.api.services.drive.Drive;

import drive.listener.TaskListener;

import java.util.concurrent.locks.ReentrantLock;

public class BackupManager implements Tag, DriveSessionApi {

  /**
   * Guards the controller calls, the uploading-id set and the one-time creation of the network
   * monitor.
   */
  public final ReentrantLock lock = new ReentrantLock();
  public DownloadController downloadController;
  public Context appContext;
  public DriveSessionApi driveSession;
  public StringSetStore uploadingIds;

  /**
   * Marked volatile so that the double-checked locking in getInstance hands other threads a fully
   * built manager.
   */
  public static volatile BackupManager instance;

  public BackupManager(Context context) {
    appContext = context.getApplicationContext();
    driveSession = new GoogleDriveSession(context);
    downloadController = new DownloadController(context);
    uploadingIds = new StringSetStore();
  }

  /**
   * The first caller's context creates the manager; later calls ignore their context argument and
   * return the same instance.
   */
  public static BackupManager getInstance(Context context) {
    if (instance == null) {
      synchronized (BackupManager.class) {
        if (instance == null) {
          instance = new BackupManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * The DriveSessionApi methods from here down to onActivityResult only forward to driveSession,
   * the GoogleDriveSession built in the constructor.
   */
  @Override public boolean isSignedIn() {
    return driveSession.isSignedIn();
  }

  @Override public GoogleSignInAccount getGoogleSignInAccount() {
    return driveSession.getGoogleSignInAccount();
  }

  @Override public void signIn(Activity activity, final TaskListener<GoogleSignInAccount> listener) {
    driveSession.signIn(activity, listener);
  }

  @Override public Drive getDriveService() {
    return driveSession.getDriveService();
  }

  @Override public void signOut(Activity activity, TaskListener<Void> listener) {
    driveSession.signOut(activity, listener);
  }

  @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    driveSession.onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * Each controller call runs under lock, so an upload, a sync start or a reset requested through
   * this manager from different threads cannot overlap.
   */
  public void uploadCallLog(CallLogRecord callLogRecord) {
    lock.lock();
    downloadController.uploader.uploadRecord(callLogRecord);
    lock.unlock();
  }

  public void startSync(int filterType) {
    lock.lock();
    downloadController.startSync(filterType);
    lock.unlock();
  }

  public void startSyncWhenOnline(int filterType) {
    lock.lock();
    downloadController.startSyncWhenOnline(filterType);
    lock.unlock();
  }

  public void pauseDownloads() {
    lock.lock();
    downloadController.downloader.cancelDownload();
    lock.unlock();
  }

  /**
   * Stopping sync resets only the uploader; the downloader is left to pauseDownloads.
   */
  public void stopSync() {
    lock.lock();
    downloadController.uploader.reset();
    lock.unlock();
  }

  public void addUploading(String callLogId) {
    lock.lock();
    uploadingIds.add(callLogId);
    lock.unlock();
  }

  public void removeUploading(String callLogId) {
    lock.lock();
    uploadingIds.remove(callLogId);
    lock.unlock();
  }

  /**
   * Reads the same set that addUploading and removeUploading maintain, so an id counts as
   * uploading from its add until its remove.
   */
  public boolean isUploading(String callLogId) {
    return uploadingIds.values.contains(callLogId);
  }

  /**
   * Null until startNetworkMonitor first runs, and created at most once.
   */
  public NetworkRequirementsMonitor networkMonitor;
  /**
   * Set when a cellular connection stopped syncing, so that the next Wi-Fi callback restarts it
   * once and clears the flag.
   */
  public boolean syncPending;

  /**
   * Because the null check runs under the lock, only the first call builds and registers the
   * monitor; later calls do nothing.
   */
  public void startNetworkMonitor() {
    lock.lock();

    if (networkMonitor == null) {
      networkMonitor = new NetworkRequirementsMonitor(appContext,
          new NetworkRequirementsMonitor.NetworkListener() {
            @Override public void onNetworkStateChanged(NetworkRequirementsMonitor networkMonitor,
                int requirementsState) {

              // State changes are acted on only when the monitor's requirements include network.
              if (networkMonitor.requirements.requiresNetwork()) {
                String netType = NetUtil.getNetTypeName(appContext);
                // Example: on 3G with the network filter at 0, downloads pause, the uploader
                // resets and syncPending becomes true; when the type later reads WIFI, syncPending
                // is cleared and the download sync and backup sync restart with their saved filter
                // types. Any other type name leaves sync unchanged.
                if (TextUtils.equals(netType, "WIFI")) {
                  if (syncPending) {
                    syncPending = false;
                    startSync(AppPreferences.getDownloadFilterType());
                    startSyncWhenOnline(AppPreferences.getBackupCallsFilterType());
                  }
                } else if (TextUtils.equals(netType, "2G")
                    || TextUtils.equals(netType, "3G")
                    || TextUtils.equals(netType, "4G")) {

                  // 0 means backups are limited to Wi-Fi
                  if (AppPreferences.getBackupNetworkFilterType() == 0) {
                    pauseDownloads();
                    stopSync();
                    syncPending = true;
                  }
                }
              }
            }
          }, new Requirements(1));

      // Start watching the requirements: network callback or broadcasts, depending on what is required
      NetworkRequirementsMonitor monitor = networkMonitor;
      // Records which requirements are unmet right now, before any change is reported.
      monitor.notMetRequirements = monitor.requirements.getNotMetRequirements(monitor.context);
      IntentFilter filter = new IntentFilter();
      if (monitor.requirements.requiresNetwork()) {
        // On API 23 and later, network changes come from a ConnectivityManager callback limited to
        // validated networks; older versions rely on the connectivity broadcast instead.
        if (Util.SDK_INT >= 23) {
          ConnectivityManager connectivityManager =
              (ConnectivityManager) monitor.context.getSystemService("connectivity");
          // 16: validated internet capability
          NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED).build();
          monitor.networkCallback = monitor.new NetworkCallbackImpl();
          connectivityManager.registerNetworkCallback(request, monitor.networkCallback);
        } else {
          filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }
      }
      if (monitor.requirements.requiresCharging()) {
        filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
        filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
      }
      // Device idle is watched through the doze-mode broadcast on API 23 and later, and through
      // screen on and off broadcasts below that.
      if (monitor.requirements.requiresDeviceIdle()) {
        if (Util.SDK_INT >= 23) {
          filter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        } else {
          filter.addAction("android.intent.action.SCREEN_ON");
          filter.addAction("android.intent.action.SCREEN_OFF");
        }
      }
      monitor.receiver = monitor.new StatusChangeReceiver();
      // Matching broadcasts are delivered on monitor.handler.
      monitor.context.registerReceiver(monitor.receiver, filter, null, monitor.handler);
    }

    lock.unlock();
  }

  /**
   * These listener methods do not take the lock; they go straight to the UploadNotifier singleton.
   */
  public void registerGlobalAutoUploadListener(AutoUploadListener listener) {
    UploadNotifier.InstanceHolder.INSTANCE.registerGlobalAutoUploadListener(listener);
  }

  public void unregisterGlobalAutoUploadListener(AutoUploadListener listener) {
    UploadNotifier.InstanceHolder.INSTANCE.unregisterGlobalAutoUploadListener(listener);
  }

  public void registerSingleFileUploadListener(TaskProgressListener uploadListener) {
    UploadNotifier.InstanceHolder.INSTANCE.registerSingleFileUploadListener(uploadListener);
  }

  public void unregisterSingleFileUploadListener(TaskProgressListener uploadListener) {
    UploadNotifier.InstanceHolder.INSTANCE.unregisterSingleFileUploadListener(uploadListener);
  }
}
