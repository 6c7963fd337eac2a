package permission.api;

import java.util.List;

/**
 * Support changing permission checker and handler via implement this interface
 * Registers the custom permission checkers and handlers that are needed
 */
public interface PermissionRegistrationListener {

    /**
     * Custom permission state checkers
     *
     * @param checkers permission state checkers
     */
    void onCheckersChanged(List<PriorityPermissionChecker> checkers);

    /**
     * Custom permission handlers
     *
     * @param handlers permission handlers
     */
    void onHandlersChanged(List<SpecialPermissionHandler> handlers);

}
