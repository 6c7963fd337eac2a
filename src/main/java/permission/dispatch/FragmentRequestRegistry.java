/*
 * Keeps one process-wide KeyedRegistry that maps each FragmentManager to its CompatHolderFragment,
 * with removal driven by the registry's main-looper handler.
 */
package permission.dispatch;

import androidx.fragment.app.FragmentManager;

import app.permission.CompatHolderFragment;
import permission.api.PermissionTarget;

/**
 * Permission target bound to AndroidX fragment managers.
 */
public class FragmentRequestRegistry implements PermissionTarget<FragmentManager> {

    public static final KeyedRegistry<FragmentManager, CompatHolderFragment> registry = new KeyedRegistry<>();

}
