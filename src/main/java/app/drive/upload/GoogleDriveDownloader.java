/*
 * Restores backed-up call recordings from a Drive folder into the local call log. startDownload
 * cancels any running dispatch and stores the requested mode in activeMode. It then runs a
 * background job that parses each file's app properties into a CallLogRecord, inserts records
 * missing locally and downloads the audio of those not yet marked 3. Its success, failure and
 * cancel listeners reset activeMode to 0 so the same mode can run again. downloadFile writes one
 * file's media to a local path through the Drive service held by BackupManager.
 */
package app.drive.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import com.renrafen.lib.callrecorder.util.StatisticsCollections;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import calllog.entity.CallLogRecord;
import calllog.repository.CallLogRepository;
import drive.backup.BackupManager;
import drive.backup.DriveFileFinder;
import app.drive.dispatch.Dispatcher;
import app.drive.dispatch.ThreadDispatcher;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public final class GoogleDriveDownloader {

    public Context context;
    public Dispatcher dispatcher;

    /**
     * Mode of the job in flight; 0 means idle.
     */
    public int      activeMode           = 0;

    public GoogleDriveDownloader(Context context) {
        this.context = context.getApplicationContext();
        dispatcher = new ThreadDispatcher();
    }

    public void startDownload(final int mode) {
        // A repeat request for the running mode is ignored: calling startDownload(2) twice before
        // the first job ends starts one job. Mode 0 while idle also returns here.
        if (activeMode == mode) {
            return;
        }
        activeMode = 0;
        dispatcher.cancelAll();
        activeMode = mode;
        // Mode 0 therefore works like cancelDownload: the old job is cancelled and nothing new
        // starts.
        if (mode == 0) {
            return;
        }
        // Maximum number of records to sync for the given mode
        int limit = 0;
        // Mode 1 has no cap, mode 2 allows 100 records and mode 3 allows 50. Any other value
        // returns with activeMode already set to it, so repeating that value is ignored until
        // another mode or cancelDownload.
        if (mode == 1) {
            limit = Integer.MAX_VALUE;
        } else if (mode == 2) {
            limit = 100;
        } else if (mode == 3) {
            limit = 50;
        } else {
            return;
        }
        // The anonymous Callable can only capture a final local, hence this copy of limit.
        final int maxDownloads = limit;
        try {
            Tasks.call(dispatcher.getExecutor(), new Callable<List<File>>() {

                @Override
                public List<File> call() throws Exception {
                    List<File> downloadedFiles = new ArrayList<>();
                    // Counts every record with syncStatus 1, downloaded this run or not. With mode
                    // 3, fifty such records end the loop even if all were already status 3.
                    int downloadFilesCount = 0;
                    List<File> files = DriveFileFinder.listFilesInFolder(BackupManager.getInstance(context).getDriveService());
                    for (File file : files) {
                        if (file == null) {
                            continue;
                        }
                        Map<String, String> map = file.getAppProperties();
                        if (map == null) {
                            continue;
                        }
                        // Any exception for one file, from parsing, the repository or the
                        // download, skips only that file.
                        try {
                            CallLogRecord callLogRecord = CallLogRecord.fromMap(map);
                            if (callLogRecord == null) {
                                continue;
                            }
                            // Local and remote entries are matched by call date. A missing one is
                            // inserted with syncStatus 1 and status 1 and takes the id
                            // insertCallLog returns.
                            CallLogRecord localRecord = CallLogRepository.SingletonHolder.INSTANCE.getRecordByDate(callLogRecord.date);
                            CallLogRecord localLog;
                            if (localRecord == null) {
                                callLogRecord.syncStatus = 1;
                                callLogRecord.status = 1;
                                callLogRecord.callLogId = CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(new CallLogInfo(callLogRecord));
                                localLog = callLogRecord;
                            } else {
                                localLog = localRecord;
                            }
                            if (localLog.syncStatus == 1) {
                                downloadFilesCount++;
                                // Status 3 marks a recording already present, the same value
                                // DriveUploadCallback writes on upload success, so it is not
                                // downloaded again.
                                if (localLog.status != 3) {
                                    boolean isSuccess = downloadFile(file, localLog.recordFilePath);
                                    if (isSuccess) {
                                        StatisticsCollections.statisticsBackupDownloadSuccess(context);
                                        localLog.status = 3;
                                        // The new status is saved by passing the record to
                                        // insertCallLog again.
                                        CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(new CallLogInfo(localLog));
                                        downloadedFiles.add(file);
                                    }
                                }
                            }
                            // Checked after each parsed record, so the cap applies whether or not
                            // this record was counted.
                            if (downloadFilesCount >= maxDownloads) {
                                break;
                            }
                        } catch (Exception ignored) {

                        }
                    }
                    return downloadedFiles;
                }
            }).addOnSuccessListener(new OnSuccessListener<List<File>>() {
                @Override
                public void onSuccess(List<File> files) {
                    // All three terminal listeners clear activeMode, allowing the next
                    // startDownload with this mode to run.
                    activeMode = 0;
                    Log.e("GoogleDriverManager", String.format("Download success：%d!", mode));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    activeMode = 0;
                    Log.e("GoogleDriverManager", String.format("Download failure：%s!", e));
                }
            }).addOnCanceledListener(new OnCanceledListener() {
                @Override
                public void onCanceled() {
                    activeMode = 0;
                    Log.e("GoogleDriverManager", "Download cancel!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the mode first, so any nonzero mode passed afterwards starts a fresh job.
     */
    public void cancelDownload() {
        activeMode = 0;
        dispatcher.cancelAll();
    }

    /**
     * Downloads a file's content to the local filesystem.
     *
     * @param file           The metadata of the file to download.
     * @param absoluteFilePath   The local path the content is written to.
     * @return true if the content was downloaded, false if no path was given.
     */
    public boolean downloadFile(File file, String absoluteFilePath) throws IOException {
        // Without a Drive service this throws; inside the download loop that exception skips the
        // file.
        Drive drive = BackupManager.getInstance(context).getDriveService();
        if (drive == null) {
            throw new IllegalArgumentException("The params of driveService must be null!");
        }

        // An empty path returns false and leaves the record's status unchanged, so a later sync
        // tries it again.
        if (TextUtils.isEmpty(absoluteFilePath)) {
            return false;
        }
        java.io.File localFile = new java.io.File(absoluteFilePath);
        // A missing file is created along with its parent directories. An existing one is
        // truncated by FileOutputStream and overwritten.
        if (!localFile.exists()) {
            localFile.getParentFile().mkdirs();
            localFile.createNewFile();
        }
        OutputStream outputStream = new FileOutputStream(localFile);
        try {
            drive.files().get(file.getId()).executeMediaAndDownloadTo(outputStream);
        } catch (IOException e) {
            // A download broken off partway leaves no truncated file behind.
            localFile.delete();
            throw e;
        } finally {
            outputStream.close();
        }
        return true;
    }

}
