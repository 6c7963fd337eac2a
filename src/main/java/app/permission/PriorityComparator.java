package app.permission;

import java.util.Comparator;

import permission.api.PriorityPermissionChecker;

/**
 * Orders the checkers by priority, highest first, so the first claimant in hasDenied is the most
 * specific one.
 */
public class PriorityComparator implements Comparator<PriorityPermissionChecker> {

    public final PermissionManager manager;

    public PriorityComparator(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public int compare(PriorityPermissionChecker a, PriorityPermissionChecker b) {
        return Integer.compare(b.priority(), a.priority());
    }
}
