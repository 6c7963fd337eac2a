/*
 * Runs a backup sync each time it is started, using the download filter type stored in
 * preferences, and records in preferences that a download was started. It cannot be bound.
 */
package caller.live.freeapps.callrecorder.backup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import drive.backup.BackupManager;
import app.callrecorder.service.AppPreferences;

public class DownloadService extends Service {
    public BackupManager backupManager;
    public DownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backupManager = BackupManager.getInstance(this);
        // Written with commit rather than apply, so the flag is saved before onCreate returns.
        AppPreferences.getEditor().putBoolean("is_start_download", true).commit();
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (backupManager!=null){
            // Every start request, including repeats while the service is already running, calls
            // startSync again with the filter read at that moment.
            backupManager.startSync(AppPreferences.getDownloadFilterType());
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
