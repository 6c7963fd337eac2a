/*
 * Attaches debounced click listeners to BackupSingleDialog's two buttons, each forwarding to
 * target.onViewClicked. No fields are bound. unbind detaches both listeners and throws
 * IllegalStateException when called again.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BackupSingleDialog_ViewBinding implements Unbinder {
    public BackupSingleDialog target;

    public BackupSingleDialog_ViewBinding(BackupSingleDialog target) {
        // Requires the dialog window's content to be set, since both buttons are required lookups
        // under its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public BackupSingleDialog_ViewBinding(BackupSingleDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, 2131362276, "method 'onViewClicked'");
        // Stored only so unbind can detach the listener later.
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
    }

    @Override
    public void unbind() {
        BackupSingleDialog target = this.target;
        // target null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listener removal cuts the buttons' reference to the dialog.
        positiveClickView.setOnClickListener(null);
        positiveClickView = null;
        negativeClickView.setOnClickListener(null);
        negativeClickView = null;
    }

    public View positiveClickView;
    public View negativeClickView;
}
