package permission.api;

import java.util.List;

/**
 * Support changing permission checker and handler via implement this interface
 * 注册需要自定义的权限检查者以及处理者
 */
public interface PermissionRegistrationListener {

    /**
     * 自定义权限状态校验者
     *
     * @param checkers 权限状态校验器
     */
    void onCheckersChanged(List<PriorityPermissionChecker> checkers);

    /**
     * 自定义权限处理器
     *
     * @param handlers 权限处理器
     */
    void onHandlersChanged(List<SpecialPermissionHandler> handlers);

}
