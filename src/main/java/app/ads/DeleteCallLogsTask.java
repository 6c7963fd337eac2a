/*
 * Wraps a list of call-log entries in a Runnable that deletes them through the singleton
 * CallLogRepository when run.
 */
package app.ads;

import calllog.repository.CallLogRepository;

import java.util.List;

public final class DeleteCallLogsTask implements Runnable {
    @Override
    public final void run() {
        CallLogRepository.SingletonHolder.INSTANCE.deleteCallLogs(items);
    }

    private final List items;

    public DeleteCallLogsTask(List items) {
        this.items = items;
    }
}
