/*
 * Binds one Drive upload task to one CallLogRecord, using its callLogId as a string task id.
 * Success and failure run on the work executor, where the record's status is written to the
 * repository. UploadNotifier is then told on the task executor. Complete and cancel run on the
 * calling thread: they drop the id from BackupManager's uploading set and forward to the notifier.
 * With a null record each callback does nothing.
 */
package drive.listener.impl;

import caller.live.freeapps.callrecorder.CallerApplication;

import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.model.File;

import calllog.entity.CallLogRecord;
import calllog.repository.CallLogRepository;
import app.incall.thread.ThreadPools;
import drive.backup.BackupManager;
import drive.listener.TaskListener;
import drive.upload.notifier.UploadNotifier;

public final class DriveUploadCallback<TResult extends File> implements TaskListener<TResult> {

    /**
     * Public so DriveFileSuccessListener can apply the same null check before calling
     * notifySuccess.
     */
    public CallLogRecord record = null;

    public DriveUploadCallback(CallLogRecord record) {
        this.record = record;
    }

    @Override
    public final void onSuccess(final TResult result) {
        // notifySuccess and notifyFailure dereference the record, so this guard must stay ahead of
        // the hand-off.
        if (record == null) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                notifySuccess(result);
            }
        };
        ThreadPools.workExecutor.execute(task);
    }

    @Override
    public final void onFailure(final Exception e) {
        if (record == null) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                notifyFailure(e);
            }
        };
        ThreadPools.workExecutor.execute(task);
    }

    @Override
    public final void onCanceled() {
        if (record != null) {
            // The id here matches the one notifySuccess and notifyFailure dispatch under, so
            // listeners can pair all events for one upload.
            BackupManager.getInstance(CallerApplication.appContext).removeUploading(String.valueOf(record.callLogId));
            UploadNotifier.InstanceHolder.INSTANCE.onCanceled(String.valueOf(record.callLogId));
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (record != null) {
            BackupManager.getInstance(CallerApplication.appContext).removeUploading(String.valueOf(record.callLogId));
            UploadNotifier.InstanceHolder.INSTANCE.onComplete(String.valueOf(record.callLogId), task);
        }
    }

    /**
     * Requires a non-null record; DriveFileSuccessListener calls this directly after its own
     * check. The repository is updated before listeners are notified, so a listener that reads the
     * record sees status 3.
     */
    public void notifySuccess(TResult result) {
        // 3: synced
        record.status = 3;
        CallLogRepository.SingletonHolder.INSTANCE.updateCallLog(record);
        final String uploadTaskId = String.valueOf(record.callLogId);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                UploadNotifier.InstanceHolder.INSTANCE.dispatchSuccess(uploadTaskId, result);
            }
        };
        // Listener dispatch uses the task executor, separate from the work executor that runs the
        // database write.
        ThreadPools.taskExecutor.execute(task);
    }

    public void notifyFailure(Exception e) {
        // 2: sync failed
        record.status = 2;
        CallLogRepository.SingletonHolder.INSTANCE.updateCallLog(record);
        final String uploadTaskId = String.valueOf(record.callLogId);
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                UploadNotifier.InstanceHolder.INSTANCE.onFailure(uploadTaskId, e);
            }
        };
        ThreadPools.taskExecutor.execute(task);
    }
}
