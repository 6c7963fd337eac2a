package permission.api;

/**
 * permission state checker with priority
 */
public interface PriorityPermissionChecker extends PermissionStateChecker {

    /**
     * @return check priority
     */
    int priority();

}
