/*
 * Base fragment that stores the context from onAttach and releases a ButterKnife Unbinder in
 * onDestroyView. Subclasses assign unbinder themselves.
 */
package app.fragment;

import app.util.CallerAppUtils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

public class UnbindingFragment extends Fragment implements FragmentTag {

    public Context context;
    /**
     * Null unless a subclass sets it; onDestroyView then skips unbinding.
     */
    public Unbinder unbinder;

    public boolean isAlive() {
        return CallerAppUtils.isFragmentAlive(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
