package app.incall.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread, where views and InCallManager may be touched. Calls from the main
 * thread run synchronously; calls from any other thread are posted to the main looper.
 */
public class BackgroundExecutor implements Executor {
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
