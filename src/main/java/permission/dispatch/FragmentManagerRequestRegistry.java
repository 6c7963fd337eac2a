/*
 * Keeps one process-wide KeyedRegistry that maps a framework FragmentManager to its request state.
 */
package permission.dispatch;

import android.app.FragmentManager;

import app.permission.FragmentManagerRequestState;
import permission.api.PermissionTarget;

public class FragmentManagerRequestRegistry implements PermissionTarget<FragmentManager> {

    public static final KeyedRegistry<FragmentManager, FragmentManagerRequestState> registry = new KeyedRegistry<>();

}
