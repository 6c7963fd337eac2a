/*
 * Builds one thread-name prefix from the given name and the owner's simple class name, then
 * numbers each new thread from a shared counter.
 */
package app.drive.dispatch;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the dispatcher's threads "name-owner-N" and sets their daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final boolean daemon;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(Object owner, String name, boolean daemon) {
        this.prefix = name + "-" + owner.getClass().getSimpleName() + "-";
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter is atomic, so concurrent callers get distinct numbers starting at 1. For
        // example, name "io" with an owner of class Pool gives "io-Pool-1".
        Thread thread = new Thread(runnable, prefix + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
