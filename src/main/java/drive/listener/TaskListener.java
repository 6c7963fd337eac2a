/*
 * Callbacks for one Play services Task, one per outcome.
 */
package drive.listener;

import com.google.android.gms.tasks.Task;

public interface TaskListener<TResult> {
    void onComplete(Task<TResult> task);

    void onFailure(Exception e);

    void onSuccess(TResult result);

    void onCanceled();
}
