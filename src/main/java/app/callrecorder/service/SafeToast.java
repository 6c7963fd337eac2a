/*
 * Toast subclass whose show() first swaps the toast's internal handler, on API 21 to 25, for a
 * wrapper that catches and prints exceptions raised while messages are dispatched. The wrapped
 * messages still reach the original handler's handleMessage, so display behaviour is unchanged
 * apart from the caught exceptions.
 */
package app.callrecorder.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafeToast extends Toast {

    public SafeToast(Context context) {
        super(context);
    }

    @Override
    public void show() {
        // Outside this API range the toast is shown unmodified.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            SafeToast.ToastHooker.hookToast(this);
        }

        super.show();
    }

    public static class ToastHooker {
        public static Field tnField;
        public static Field tnHandlerField;

        static {
            try {
                tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                tnHandlerField = tnField.getType().getDeclaredField("mHandler");
                tnHandlerField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Each failure is printed and swallowed, so show() still proceeds with the unhooked toast.
         */
        public static void hookToast(Toast toast) {
            try {
                Object tn = tnField.get(toast);
                Handler originalHandler = (Handler) tnHandlerField.get(tn);
                tnHandlerField.set(tn, new SafeToast.ToastHooker.SafelyHandlerWrapper(originalHandler));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Built with the no-argument Handler constructor, so it binds to the looper of the thread
         * that calls show().
         */
        public static class SafelyHandlerWrapper extends Handler {
            public Handler delegate;

            public SafelyHandlerWrapper(Handler delegate) {
                this.delegate = delegate;
            }

            @Override
            public void dispatchMessage(Message msg) {
                try {
                    // super.dispatchMessage routes to handleMessage below, so any exception from
                    // the delegate lands in this catch.
                    super.dispatchMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void handleMessage(Message msg) {
                this.delegate.handleMessage(msg);
            }
        }
    }
}
