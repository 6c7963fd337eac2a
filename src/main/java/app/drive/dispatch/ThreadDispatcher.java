package app.drive.dispatch;

import java.util.concurrent.ThreadPoolExecutor;

public final class ThreadDispatcher extends Dispatcher {
    @Override
    public void cancelAll() {
        lock.lock();
        queue.clear();
        // getExecutor() locks the already held ReentrantLock again, which is allowed, and may
        // create the pool.
        ThreadPoolExecutor executor = getExecutor();
        if (executor != null && executor.getActiveCount() > 0) {
            executor.shutdownNow();
            // A shut-down pool takes no new task: the next getExecutor() builds a fresh one.
            this.executor = null;
        }
        lock.unlock();
    }
}
