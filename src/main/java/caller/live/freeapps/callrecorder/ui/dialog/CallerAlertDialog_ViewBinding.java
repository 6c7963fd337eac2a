/*
 * Binds CallerAlertDialog's title and two buttons. Each button is found once and used both as a
 * field and as a click source. Clicks forward through debounced listeners to target.onViewClicked.
 * unbind clears the fields, detaches the listeners and throws IllegalStateException on a second
 * call.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class CallerAlertDialog_ViewBinding implements Unbinder {
    public CallerAlertDialog target;

    public CallerAlertDialog_ViewBinding(CallerAlertDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CallerAlertDialog_ViewBinding(CallerAlertDialog target, View source) {
        this.target = target;

        // Checks that the titleView id is a TextView, so a layout mismatch fails at bind time.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, 2131362276, "field 'positiveView' and method 'onViewClicked'");
        // castView checks the already-found view is a Button, avoiding a second lookup for the
        // same id.
        target.positiveView = Utils.castView(view, 2131362276, "field 'positiveView'", Button.class);
        positiveClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362235, "field 'negativeView' and method 'onViewClicked'");
        target.negativeView = Utils.castView(view, 2131362235, "field 'negativeView'", Button.class);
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
        CallerAlertDialog target = this.target;
        // The cleared target marks the bindings as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The dialog's fields go null, so touching them after unbind raises a
        // NullPointerException.
        target.titleView = null;
        target.positiveView = null;
        target.negativeView = null;

        // Detaching stops the buttons from calling back into the dialog.
        positiveClickView.setOnClickListener(null);
        positiveClickView = null;
        negativeClickView.setOnClickListener(null);
        negativeClickView = null;
    }

    public View positiveClickView;
    public View negativeClickView;
}
