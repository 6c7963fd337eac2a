package app.callrecorder.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Doubly linked list of tasks sharing one lock, plus a handler on the given looper. head is a
 * sentinel node holding no task.
 */
public class WeakHandlerQueue {

    public final WeakHandlerQueue.QueueNode head;
    public final WeakHandlerQueue.CallbackHandler handler;
    public Lock lock = new ReentrantLock();

    public WeakHandlerQueue(Looper looper) {
        this.head = new WeakHandlerQueue.QueueNode(this.lock, null);
        this.handler = new WeakHandlerQueue.CallbackHandler(looper);
    }

    public static class CallbackHandler extends Handler {
        public final WeakReference<Callback> callbackRef = null;

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message message) {
            if (this.callbackRef != null) {
                Callback callback = this.callbackRef.get();
                if (callback != null) {
                    callback.handleMessage(message);
                    return;
                }
            }
        }
    }

    /**
     * Holds the task and its node only weakly, so a posted runner keeps neither alive.
     */
    public static class NodeRunnable implements Runnable {
        public final WeakReference<Runnable> taskRef;
        public final WeakReference<WeakHandlerQueue.QueueNode> nodeRef;

        public NodeRunnable(WeakReference<Runnable> taskRef, WeakReference<WeakHandlerQueue.QueueNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        /**
         * Unlinks the node before running the task. Either step is skipped if its referent has
         * been collected.
         */
        public void run() {
            Runnable task = this.taskRef.get();
            WeakHandlerQueue.QueueNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (task != null) {
                task.run();
            }

        }
    }

    public static class QueueNode {
        public final Runnable task;
        public final WeakHandlerQueue.NodeRunnable removeRunner;
        public WeakHandlerQueue.QueueNode next;
        public WeakHandlerQueue.QueueNode prev;
        public Lock lock;

        public QueueNode(Lock lock, Runnable task) {
            this.task = task;
            this.lock = lock;
            // The runner refers back only weakly. The node's own task field keeps the task
            // reachable while the node is.
            this.removeRunner = new WeakHandlerQueue.NodeRunnable(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Removes this node from its neighbours under the shared lock and clears its links.
         * Calling it again on a detached node changes nothing. Returns this node's runner.
         */
        public WeakHandlerQueue.NodeRunnable unlink() {
            this.lock.lock();
            try {
                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                this.next = null;
                this.prev = null;
            } finally {
                this.lock.unlock();
            }

            return this.removeRunner;
        }
    }
}
