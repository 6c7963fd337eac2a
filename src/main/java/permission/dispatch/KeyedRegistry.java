/*
 * Stores values in a HashMap by key and schedules the removal of each key through a Handler on the
 * main looper.
 */
package permission.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds entries per key until the main thread handles the queued removal message.
 */
public class KeyedRegistry<K, V> {

    private static final int MESSAGE_REMOVE_ENTRY = 1;

    public final Map<K, V> entries = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REMOVE_ENTRY:
                    K key = (K) msg.obj;
                    removeEntry(key);
                    break;
            }
        }

    };

    public void removeEntry(K key) {
        entries.remove(key);
    }

    public final V getEntry(K key) {
        return entries.get(key);
    }

    /**
     * Each put also queues a removal for that key. Putting the same key twice queues two removals,
     * and the first one to run drops the newer value as well.
     */
    public final void putEntry(K key, V entry) {
        entries.put(key, entry);
        Message msg = handler.obtainMessage(MESSAGE_REMOVE_ENTRY, key);
        msg.sendToTarget();
    }

}
