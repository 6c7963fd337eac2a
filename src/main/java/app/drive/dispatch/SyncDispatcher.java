/*
 * Cancels by clearing queued tasks only; running tasks and the pool stay as they are.
 */
package app.drive.dispatch;

public final class SyncDispatcher extends Dispatcher {
    @Override
    public synchronized void cancelAll() {
        lock.lock();
        queue.clear();
        lock.unlock();
    }
}
