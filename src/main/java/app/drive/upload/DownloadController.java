/*
 * Starts Drive backup sync only when the entitlement check passes and BackupManager reports a
 * signed-in account. startSync sends the mode to the downloader, and startSyncWhenOnline sets it
 * on the uploader. The stored network filter decides whether the network type allows the call.
 */
package app.drive.upload;

import app.util.CallerAppUtils;

import android.content.Context;
import android.text.TextUtils;

import com.renrafen.lib.net.NetUtil;

import drive.backup.BackupManager;
import app.callrecorder.service.AppPreferences;

public final class DownloadController {

    public GoogleDriveDownloader downloader;
    public BackupUploader uploader;
    public Context context;

    public DownloadController(Context context) {
        uploader = new BackupUploader(context);
        downloader = new GoogleDriveDownloader(context);
        this.context = context;
    }

    public void startSync(int mode) {
        if (!CallerAppUtils.hasAdFreeOrVip() || !BackupManager.getInstance(context).isSignedIn()) {
            return;
        }

        // Filter type 1 allows any connection, type 0 requires the network type name to equal
        // "WIFI", and any other value skips the call.
        if (AppPreferences.getBackupNetworkFilterType() == 1) {
            downloader.startDownload(mode);
        } else if (AppPreferences.getBackupNetworkFilterType() == 0) {
            if (TextUtils.equals(NetUtil.getNetTypeName(context), "WIFI")) {
                downloader.startDownload(mode);
            }
        }
    }

    public void startSyncWhenOnline(int mode) {
        if (!CallerAppUtils.hasAdFreeOrVip() || !BackupManager.getInstance(context).isSignedIn()) {
            return;
        }
        if (NetUtil.hasNetWork(context)) {
            if (AppPreferences.getBackupNetworkFilterType() == 1) {
                uploader.setMode(mode);
            } else if (AppPreferences.getBackupNetworkFilterType() == 0) {
                if (TextUtils.equals(NetUtil.getNetTypeName(context), "WIFI")) {
                    uploader.setMode(mode);
                }
            }
        } else {
            // With no network at all the filter is not consulted and the uploader gets the mode
            // anyway.
            uploader.setMode(mode);
        }
    }
}
