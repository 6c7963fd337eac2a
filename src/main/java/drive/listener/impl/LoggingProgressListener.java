/*
 * TaskProgressListener that writes each event for a task id to the error log under one tag. Null
 * results, exceptions and tasks print as "null" without calling toString on them. Only onCanceled
 * logs nothing.
 */
package drive.listener.impl;

import android.util.Log;

import com.google.android.gms.tasks.Task;

import drive.listener.TaskProgressListener;

public class LoggingProgressListener<TResult> implements TaskProgressListener<TResult> {

    @Override
    public void onUploading(String taskId) {
        Log.e("SOnGoogleDriverListener", String.format("onUploading-->taskId:%s!", taskId));
    }

    @Override
    public void onSuccess(String taskId, TResult result) {
        // The ternary keeps toString from being called on a null result.
        Log.e("SOnGoogleDriverListener", String.format("onSuccess-->taskId:%s,result:%s!", taskId,
                result == null ? "null" : result.toString()));
    }

    @Override
    public void onFailure(String taskId, Exception e) {
        Log.e("SOnGoogleDriverListener", String.format("onFailure-->taskId:%s,e:%s!", taskId, e == null ? "null" : e.toString()));
    }

    @Override
    public void onComplete(String taskId, Task<TResult> task) {
        Log.e("SOnGoogleDriverListener",
                String.format("onComplete-->taskId:%s,task:%s!", taskId, task == null ? "null" : task.toString()));
    }

    @Override
    public void onCanceled(String taskId) {
        // No-op.
    }
}
