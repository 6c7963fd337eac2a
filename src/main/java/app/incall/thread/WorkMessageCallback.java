/*
 * Stateless singleton Handler.Callback that passes every message to
 * ThreadHandlerExecutor.dispatchMessage. It returns true, so the Handler's own handleMessage is
 * skipped.
 */
package app.incall.thread;

import android.os.Handler;
import android.os.Message;

public final class WorkMessageCallback implements Handler.Callback {
    public static final WorkMessageCallback INSTANCE = new WorkMessageCallback();

    private WorkMessageCallback() {
    }

    @Override
    public final boolean handleMessage(Message message) {
        ThreadHandlerExecutor.dispatchMessage(message);
        return true;
    }
}
