/*
 * Adds the app's notification-listener and default-dialer checkers and handlers to the permission
 * manager's lists whenever it reports those lists changed.
 */
package app.permission2;

import app.permission.handler.DefaultDialerChecker;
import app.permission.handler.DefaultDialerHandler;
import app.permission.handler.NotificationListenerChecker;
import app.permission.handler.NotificationListenerHandler;

import permission.api.PermissionRegistrationListener;
import permission.api.PriorityPermissionChecker;
import permission.api.SpecialPermissionHandler;

import java.util.List;

public class PermissionHandlerProvider implements PermissionRegistrationListener {
    /**
     * The helper argument is not stored.
     */
    public PermissionHandlerProvider(PermissionHelper helper) {
    }

    @Override
    public void onCheckersChanged(List<PriorityPermissionChecker> checkers) {
        // Inserting at indices 0 and 1 puts these ahead of every existing entry, with the listener
        // first. Each call inserts new instances, so repeated calls leave duplicates at the front.
        checkers.add(0, new NotificationListenerChecker());
        checkers.add(1, new DefaultDialerChecker());
    }


    @Override
    public void onHandlersChanged(List<SpecialPermissionHandler> handlers) {
        handlers.add(0, new NotificationListenerHandler());
        handlers.add(1, new DefaultDialerHandler());
    }
}
