/*
 * ExecutorService backed by its own HandlerThread named WorkThreadExecutor. A call to execute on
 * the main thread posts the task to that thread. A call from any other thread runs it inline.
 * Messages reaching the handler through WorkMessageCallback go to dispatchMessage, which runs a
 * Runnable in obj only when arg1 is 4660. The lifecycle never ends: isShutdown and isTerminated
 * always return false, and shutdown, shutdownNow and awaitTermination all throw.
 */
package app.incall.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadHandlerExecutor extends AbstractExecutorService {
    public final Handler handler;

    @Override
    public boolean isShutdown() {
        return false;
    }

    @Override
    public boolean isTerminated() {
        return false;
    }

    public ThreadHandlerExecutor() {
        HandlerThread thread = new HandlerThread("WorkThreadExecutor");
        thread.start();
        // The handler runs on the new thread's looper. Runnables sent with post run directly
        // through Handler's message callback and bypass WorkMessageCallback.
        handler = new Handler(thread.getLooper(), WorkMessageCallback.INSTANCE);
    }

    // Runs the Runnable carried by messages tagged with arg1 == 4660
    public static boolean dispatchMessage(Message message) {
        if (message.arg1 == 4660) {
            Object obj = message.obj;
            if (obj instanceof Runnable)  {
                ((Runnable) obj).run();
            }
        }
        // Returns true for every message, tagged or not, so it always counts as handled.
        return true;
    }

    @Override
    @Deprecated
    public  boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void execute(Runnable command) {
        // Off the main thread, the task runs synchronously on the caller, so execute blocks until
        // it finishes.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            handler.post(command);
        } else {
            command.run();
        }
    }

    @Override
    public void shutdown() {
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public List<Runnable> shutdownNow() {
        throw new UnsupportedOperationException();
    }
}
