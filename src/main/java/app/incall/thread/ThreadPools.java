/*
 * Holds the two shared executors, created once when this class is first loaded.
 */
package app.incall.thread;

public final class ThreadPools {
    public static final BackgroundExecutor taskExecutor = new BackgroundExecutor();
    public static final ThreadHandlerExecutor workExecutor = new ThreadHandlerExecutor();
}
