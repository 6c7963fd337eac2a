/*
 * Binds SettingActivity's views for ButterKnife. The constructor looks up three fields by id on
 * the source view and keeps the three click views. Each click view forwards through a
 * DebouncingOnClickListener to target.onViewClicked, which tells them apart by id. unbind undoes
 * all of it: it clears the target's fields, detaches the listeners and drops the references. A
 * second unbind throws IllegalStateException because target is already null.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Looks views up under the window's decor view, so the activity must have set its content
        // view first, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also checks the class, so if the layout turns this id into
        // something other than a TextView, binding fails here instead of at the first setText.
        target.settingARDescView = Utils.findRequiredViewAsType(source, 2131362338, "field 'settingARDescView'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, 2131362409, "field 'titleTv'", TextView.class);
        target.settingABViewWrapperView = Utils.findRequiredView(source, 2131362337, "field 'settingABViewWrapperView'");
        View view;
        view = Utils.findRequiredView(source, 2131361880, "method 'onViewClicked'");
        // Each click view is stored in a field so unbind can remove its listener; the local view
        // variable is reused for all three ids.
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362339, "method 'onViewClicked'");
        autoRecordClickView = view;
        // The debouncing listener drops a quick repeat tap, so a double tap does not start the
        // auto-recording screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131362336, "method 'onViewClicked'");
        backupClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // target doubles as the bound/unbound marker: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.settingARDescView = null;
        target.titleTv = null;
        target.settingABViewWrapperView = null;

        // Removing the listeners cuts the views' link to the activity through the anonymous
        // listener classes.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        autoRecordClickView.setOnClickListener(null);
        autoRecordClickView = null;
        backupClickView.setOnClickListener(null);
        backupClickView = null;
    }

    public View closeClickView;
    public View autoRecordClickView;
    public View backupClickView;
}
