/*
 * Runs permission-related work on the main thread through one Handler bound to the main looper. A
 * timeout message carrying a PermissionRequest takes that request out of pendingRequests and, only
 * if it was still there, passes 5 to the callback's onError. A post-delay message runs the
 * Runnable it carries. One shared instance is exposed as instance.
 */
package permission.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.permission.PermissionRequest;
import app.permission.RequestCallback;
import permission.api.PermissionTarget;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Dispatches permission callbacks and delayed work on the main thread.
 */
public class MainThreadDispatcher implements PermissionTarget<Context> {

    private static final int MESSAGE_TIMEOUT = 2;
    private static final int MESSAGE_POST_DELAY = 3;

    /**
     * A timeout acts only on requests still held here, so a request already taken out of this
     * queue gets no onError call.
     */
    public final Queue<PermissionRequest> pendingRequests = new ArrayDeque<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_TIMEOUT:
                    Object object = msg.obj;
                    if (object instanceof PermissionRequest) {
                        PermissionRequest request = (PermissionRequest) object;
                        boolean removed = pendingRequests.remove(request);
                        if (removed) {
                            RequestCallback callback = request.callback;
                            if (callback != null) {
                                callback.onError(5);
                            }
                        }
                    }
                    break;
                case MESSAGE_POST_DELAY:
                    object = msg.obj;
                    if (object instanceof Runnable) {
                        ((Runnable) object).run();
                    }
                    break;
            }
        }

    };

    /**
     * Drops every queued timeout message, whatever request it carries; runnables queued by
     * postDelayed stay queued.
     */
    public void cancelPending() {
        handler.removeMessages(MESSAGE_TIMEOUT);
    }

    /**
     * Runs the given code on the main thread after a one-second delay.
     *
     * @param runnable Code to be executed on the MainThread
     */
    public void postDelayed(Runnable runnable) {
        if (runnable == null) return;
        Message msg = handler.obtainMessage(MESSAGE_POST_DELAY, runnable);
        // The runnable travels in msg.obj and runs inside handleMessage on the main thread.
        handler.sendMessageDelayed(msg, 1000L);
    }

    public static final MainThreadDispatcher instance = new MainThreadDispatcher();

}
