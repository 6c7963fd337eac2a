package permission.api;

import android.content.Context;

import app.permission.PermissionRequestData;

/**
 * 特殊的权限的申请处理
 * 接口节点包含了两种权限的处理
 * <ul>
 * <li>先是判断是否是自身处理的权限</li>
 * <li>再是如何处理的权限实现</li>
 * </ul>
 */
public interface SpecialPermissionHandler {

    /**
     * @param context    App上下文
     * @param permission 判断权限是否匹配
     * @return 返回是否是否对应的权限，如果是则进行对应的跳转操作
     */
    boolean matchesPermission(Context context, String permission);


    /**
     * Called once matchesPermission has returned true; opens the settings screen and delivers the
     * result under requestCode.
     */
    void launchSettings(ActivityHost activity, PermissionRequestData data, int requestCode) throws Throwable;


}
