/*
 * Base for dialogs that inflate a subclass layout, bind ButterKnife views in onCreate, and skip
 * show() when the context they were built with is no longer alive.
 */
package app.dialog;

import androidx.appcompat.app.AppCompatDialog;
import app.util.CallerAppUtils;

import android.content.Context;
import android.os.Bundle;

import butterknife.ButterKnife;

import app.fragment.FragmentTag;

public abstract class BaseDialog extends AppCompatDialog implements FragmentTag {

    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isContextAlive() {
        return CallerAppUtils.isContextAlive(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because ButterKnife looks up the bound
        // views by id in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // When the context is not alive the dialog is simply not shown, with no error or callback.
        if (isContextAlive()) {
            super.show();
        }
    }

    /**
     * Read once in onCreate to inflate the content view.
     */
    public abstract int getLayoutId();
}
