/*
 * Base for task dispatchers: subclasses share one lock, one unbounded work queue and a lazily
 * built thread pool that reads from that queue, and each subclass decides in cancelAll what
 * happens to queued or running work.
 */
package app.drive.dispatch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handle the sync- or async tasks.
 *
 */
public abstract class Dispatcher {
    public abstract void cancelAll();

    public final TimeUnit timeUnit = TimeUnit.SECONDS;
    public final ReentrantLock lock = new ReentrantLock();
    public BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();

    public ThreadPoolExecutor executor;

    /**
     * The pool is built once under the lock, so callers racing here get the same instance, which
     * is reused until a subclass sets executor back to null.
     */
    public ThreadPoolExecutor getExecutor() {
        lock.lock();
        if (executor == null) {
            executor =
                    new ThreadPoolExecutor(4, 6, 20L, timeUnit, queue, new NamedThreadFactory(this, "Dispatcher", true));
        }
        lock.unlock();
        return executor;
    }
}
