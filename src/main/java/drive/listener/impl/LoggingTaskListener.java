/*
 * TaskListener that only logs each callback under the same tag LoggingProgressListener uses. Null
 * arguments print as "null" without calling toString, and, unlike the progress variant,
 * cancellation is logged too.
 */
package drive.listener.impl;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import drive.listener.TaskListener;

public class LoggingTaskListener<TResult> implements TaskListener<TResult> {

    @Override
    public void onComplete(Task<TResult> task) {
        Log.e("SOnGoogleDriverListener", String.format("onComplete-->task:%s!", task == null ? "null" : task.toString()));
    }

    @Override
    public void onFailure(Exception e) {
        Log.e("SOnGoogleDriverListener", String.format("onFailure-->e:%s!", e == null ? "null" : e.toString()));
    }

    @Override
    public void onSuccess(TResult result) {
        Log.e("SOnGoogleDriverListener", String.format("onSuccess-->result:%s!", result == null ? "null" : result.toString()));
    }

    @Override
    public void onCanceled() {
        Log.e("SOnGoogleDriverListener", "onCanceled!");
    }
}
