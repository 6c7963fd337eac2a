/*
 * Posts tasks to a looper through a Handler that only references them weakly through NodeRunnable.
 * A doubly linked list of QueueNode keeps each task strongly reachable until it runs or is
 * removed. enqueue links a node after the head sentinel and posts the node's runner. When the
 * runner fires, it unlinks its node and then runs the task. removeByRunnable unlinks matching
 * nodes and cancels their runners. The list and every node share one lock.
 */
package app.callrecorder.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WeakHandlerQueue {

    /**
     * Sentinel node with a null task. Real nodes are linked after it, newest first.
     */
    public final WeakHandlerQueue.QueueNode head;
    public final WeakHandlerQueue.CallbackHandler handler;
    /**
     * One lock shared by the queue and all its nodes, so linking and unlinking are serialized.
     */
    public Lock lock = new ReentrantLock();

    public WeakHandlerQueue(Looper looper) {
        this.head = new WeakHandlerQueue.QueueNode(this.lock, null);
        this.handler = new WeakHandlerQueue.CallbackHandler(looper);
    }

    /**
     * Links a node for the task after head and posts its runner; the handler holds the task only
     * weakly, the list holds it until the runner has run or it is removed.
     */
    public boolean enqueue(Runnable task, long delayMs) {
        WeakHandlerQueue.QueueNode node = new WeakHandlerQueue.QueueNode(this.lock, task);
        this.lock.lock();
        try {
            if (this.head.next != null) {
                this.head.next.prev = node;
            }
            node.next = this.head.next;
            node.prev = this.head;
            this.head.next = node;
        } finally {
            this.lock.unlock();
        }
        // Posts only the node's own runner, so canceling it cannot affect other enqueued copies of
        // the same task.
        return this.handler.postDelayed(node.removeRunner, delayMs);
    }

    /**
     * Unlinks every pending node of the task and removes its runner from the handler.
     */
    public void removeByRunnable(Runnable task) {
        // Removes one match per pass until none remain, so a task enqueued twice loses both
        // entries. The scan lock is released before unlink, which takes the same lock itself.
        while (true) {
            WeakHandlerQueue.QueueNode found = null;
            this.lock.lock();
            try {
                for (WeakHandlerQueue.QueueNode node = this.head.next; node != null; node = node.next) {
                    // Matching is by identity, not by equals.
                    if (node.task == task) {
                        found = node;
                        break;
                    }
                }
            } finally {
                this.lock.unlock();
            }
            if (found == null) {
                return;
            }
            this.handler.removeCallbacks(found.unlink());
        }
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
     * Holds both the task and its node weakly. When the node has been collected or unlinked, the
     * task may already be unreachable, and run() then does nothing.
     */
    public static class NodeRunnable implements Runnable {
        public final WeakReference<Runnable> taskRef;
        public final WeakReference<WeakHandlerQueue.QueueNode> nodeRef;

        public NodeRunnable(WeakReference<Runnable> taskRef, WeakReference<WeakHandlerQueue.QueueNode> nodeRef) {
            this.taskRef = taskRef;
            this.nodeRef = nodeRef;
        }

        public void run() {
            Runnable task = this.taskRef.get();
            WeakHandlerQueue.QueueNode node = this.nodeRef.get();
            if (node != null) {
                // Unlinking before running keeps a task that re-enqueues itself from finding its
                // old node in the list.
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
            this.removeRunner = new WeakHandlerQueue.NodeRunnable(new WeakReference<>(task), new WeakReference<>(this));
        }

        /**
         * Safe to call twice: after the first call both links are null and nothing changes.
         * Returns the runner so the caller can remove it from the handler.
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
