package drive.upload.notifier;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

import drive.listener.AutoUploadListener;
import drive.listener.TaskProgressListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide hub, reached through InstanceHolder.INSTANCE, that fans upload events out to two
 * listener sets. Per-task TaskProgressListener instances receive events keyed by an upload task
 * id, and AutoUploadListener instances receive events for automatic upload as a whole.
 * Registration and every dispatch take one ReentrantLock, so dispatches never interleave and
 * registration waits for a running dispatch to end. Listener code runs on the dispatching thread
 * while the lock is held.
 */
public class UploadNotifier {
    /**
     * Reentrant, so a listener may register, unregister or dispatch from inside a callback on the
     * same thread without deadlocking.
     */
    public final ReentrantLock                        lock                = new ReentrantLock();
    /**
     * Copy-on-write iteration works on a snapshot, so removal during dispatch cannot break the
     * loop. Adding an equal listener twice keeps one entry.
     */
    public final Set<TaskProgressListener>            progressListeners   = new CopyOnWriteArraySet<>();
    public final Set<AutoUploadListener>              autoUploadListeners = new CopyOnWriteArraySet<>();

    public UploadNotifier() {
    }

    /**
     * The holder class creates the singleton the first time INSTANCE is read.
     */
    public static class InstanceHolder {
        public static final UploadNotifier INSTANCE = new UploadNotifier();
    }

    public void registerSingleFileUploadListener(TaskProgressListener listener) {
        lock.lock();
        // Null listeners are ignored rather than stored.
        if (listener != null) {
            progressListeners.add(listener);
        }
        lock.unlock();
    }

    public void unregisterSingleFileUploadListener(TaskProgressListener listener) {
        lock.lock();
        if (listener != null) {
            progressListeners.remove(listener);
        }
        lock.unlock();
    }

    public void registerGlobalAutoUploadListener(AutoUploadListener listener) {
        lock.lock();
        if (listener != null) {
            autoUploadListeners.add(listener);
        }
        lock.unlock();
    }

    public void unregisterGlobalAutoUploadListener(AutoUploadListener listener) {
        lock.lock();
        if (listener != null) {
            autoUploadListeners.remove(listener);
        }
        lock.unlock();
    }

    public void onUploading(String uploadTaskId) {
        lock.lock();
        // A null or empty id skips every listener.
        if (!TextUtils.isEmpty(uploadTaskId)) {
            for (TaskProgressListener listener : progressListeners) {
                listener.onUploading(uploadTaskId);
            }
        }
        lock.unlock();
    }

    public void onComplete(String uploadTaskId, Task task) {
        lock.lock();
        if (!TextUtils.isEmpty(uploadTaskId)) {
            for (TaskProgressListener listener : progressListeners) {
                listener.onComplete(uploadTaskId, task);
            }
        }
        lock.unlock();
    }

    public void onFailure(String uploadTaskId, Exception e) {
        lock.lock();
        if (!TextUtils.isEmpty(uploadTaskId)) {
            for (TaskProgressListener listener : progressListeners) {
                listener.onFailure(uploadTaskId, e);
            }
        }
        lock.unlock();
    }

    /**
     * The result is typed Object because the listener set holds raw TaskProgressListener, so it
     * reaches listeners unchecked.
     */
    public void dispatchSuccess(String uploadTaskId, Object result) {
        lock.lock();
        if (!TextUtils.isEmpty(uploadTaskId)) {
            for (TaskProgressListener listener : progressListeners) {
                listener.onSuccess(uploadTaskId, result);
            }
        }
        lock.unlock();
    }

    public void onCanceled(String uploadTaskId) {
        lock.lock();
        if (!TextUtils.isEmpty(uploadTaskId)) {
            for (TaskProgressListener listener : progressListeners) {
                listener.onCanceled(uploadTaskId);
            }
        }
        lock.unlock();
    }

    /**
     * The global dispatches take no id, so they always reach every registered AutoUploadListener.
     */
    public void dispatchGlobalUploading() {
        lock.lock();
        for (AutoUploadListener listener : autoUploadListeners) {
            listener.onUploading();
        }
        lock.unlock();
    }

    public void dispatchGlobalSuccess() {
        lock.lock();
        for (AutoUploadListener listener : autoUploadListeners) {
            listener.onSuccess();
        }
        lock.unlock();
    }

    public void dispatchGlobalFailure() {
        lock.lock();
        for (AutoUploadListener listener : autoUploadListeners) {
            listener.onFailure();
        }
        lock.unlock();
    }
}
