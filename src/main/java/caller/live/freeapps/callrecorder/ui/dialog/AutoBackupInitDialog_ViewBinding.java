/*
 * Attaches debounced click listeners to AutoBackupInitDialog's three buttons. Each listener
 * forwards to target.onViewClicked, which branches on the view id. No fields of the dialog are
 * bound. unbind detaches the listeners and throws IllegalStateException if called a second time.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AutoBackupInitDialog_ViewBinding implements Unbinder {
    public AutoBackupInitDialog target;

    public AutoBackupInitDialog_ViewBinding(AutoBackupInitDialog target) {
        // Looks views up under the dialog window's decor view, so the dialog's content must
        // already be in place.
        this(target, target.getWindow().getDecorView());
    }

    public AutoBackupInitDialog_ViewBinding(AutoBackupInitDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131362276, "method 'onViewClicked'");
        // Kept so unbind can remove the listener; the dialog itself holds no reference to these
        // buttons.
        positiveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362235, "method 'onViewClicked'");
        negativeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362463, "method 'onViewClicked'");
        skipClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AutoBackupInitDialog target = this.target;
        // A null target marks bindings already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching breaks the link from each button back to the dialog through the anonymous
        // listeners.
        positiveClickView.setOnClickListener(null);
        positiveClickView = null;
        negativeClickView.setOnClickListener(null);
        negativeClickView = null;
        skipClickView.setOnClickListener(null);
        skipClickView = null;
    }

    public View positiveClickView;
    public View negativeClickView;
    public View skipClickView;
}
