/*
 * Stand-in for the flow banner ad library (not served by any registry): runs the SDK's callbacks on the main thread.
 */
package lib.ads.flow.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskExecutor {
    public static final Executor executor = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };
}
