/*
 * Play services success listener for a Drive File that moves the DriveUploadCallback's
 * notifySuccess onto the shared work executor, so repository writes leave the callback thread.
 */
package app.drive.upload;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.services.drive.model.File;

import app.incall.thread.ThreadPools;
import drive.listener.impl.DriveUploadCallback;

public final class DriveFileSuccessListener implements OnSuccessListener<File> {

    private final DriveUploadCallback callback;

    public DriveFileSuccessListener(DriveUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final File result) {
        // notifySuccess dereferences the record, so a callback without one drops the result.
        if (callback.record == null) {
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                callback.notifySuccess(result);
            }
        };
        ThreadPools.workExecutor.execute(task);
    }
}
