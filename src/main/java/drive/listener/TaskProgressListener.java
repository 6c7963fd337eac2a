package drive.listener;

import com.google.android.gms.tasks.Task;

public interface TaskProgressListener<TResult> {
    /**
     * Called when the task in progress.
     */
    void onUploading(String taskId);

    /**
     * Called when the task will complete.
     */
    void onComplete(String taskId, Task<TResult> task);

    /**
     * Called when the task was failure.
     */
    void onFailure(String taskId, Exception e);

    /**
     * Called when the task was success.
     */
    void onSuccess(String taskId, TResult result);

    /**
     * Called when the task was canceled.
     */
    void onCanceled(String taskId);
}
