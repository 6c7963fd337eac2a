/*
 * Creates, once at class load, a main-thread handler and a handler on a dedicated
 * "Database-Handler-Thread". Tasks posted through postDbTask run one at a time on that thread, in
 * the order they are posted.
 */
package app.callrecorder.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executors;

public class ThreadHandlers {
    public static Handler mainHandler;
    public static Handler dbHandler;
    public static boolean isSetup;

    static {
        if (!isSetup) {
            isSetup = true;
            mainHandler = new Handler(Looper.getMainLooper());
            HandlerThread dbThread = new HandlerThread("Database-Handler-Thread");
            dbThread.start();
            // getLooper() waits until the started thread has its looper ready.
            dbHandler = new Handler(dbThread.getLooper());
            Executors.newCachedThreadPool();
        }
    }

    public static void postMainDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public static void postDbTask(Runnable task) {
        dbHandler.postDelayed(task, 0);
    }
}
