/*
 * Connects the auto-recording settings layout to AutoRecordingSettingActivity. The constructor
 * finds twelve views by id and stores them in the activity's fields. Only the back view gets a
 * debounced click listener, which calls onViewClicked(). unbind undoes this once by nulling those
 * fields, detaching the back listener and clearing target; a second call throws.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class AutoRecordingSettingActivity_ViewBinding implements Unbinder {

    /**
     * Uses the window's decor view as the search root, so the content view must be set before this
     * runs, or the required lookups throw.
     */
    public AutoRecordingSettingActivity_ViewBinding(AutoRecordingSettingActivity autoRecordingSettingActivity) {
        this(autoRecordingSettingActivity, autoRecordingSettingActivity.getWindow().getDecorView());
    }

    public AutoRecordingSettingActivity_ViewBinding(final AutoRecordingSettingActivity autoRecordingSettingActivity, View view) {
        this.target = autoRecordingSettingActivity;
        // Every lookup is required: a missing id or a view of another class throws
        // IllegalStateException naming the quoted field, and binding stops partway.
        autoRecordingSettingActivity.titleTv = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleTv'", TextView.class);
        autoRecordingSettingActivity.switchContainerView = Utils.findRequiredViewAsType(view, R.id.switch_container, "field 'switchContainerView'", RelativeLayout.class);
        autoRecordingSettingActivity.switchView = Utils.findRequiredViewAsType(view, R.id.switch_btn, "field 'switchView'", SwitchCompat.class);
        autoRecordingSettingActivity.detailContainerView = Utils.findRequiredViewAsType(view, R.id.ll_detail_container, "field 'detailContainerView'", LinearLayout.class);
        autoRecordingSettingActivity.contactFilterRg = Utils.findRequiredViewAsType(view, R.id.rg_contact_filter, "field 'contactFilterRg'", RadioGroup.class);
        autoRecordingSettingActivity.callFilterRg = Utils.findRequiredViewAsType(view, R.id.rg_call_filter, "field 'callFilterRg'", RadioGroup.class);
        autoRecordingSettingActivity.filterContactAllRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_contacts_all, "field 'filterContactAllRb'", AppCompatRadioButton.class);
        autoRecordingSettingActivity.filterContactOnlyRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_contacts_in, "field 'filterContactOnlyRb'", AppCompatRadioButton.class);
        autoRecordingSettingActivity.filterStrangerOnlyRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_stranger_only, "field 'filterStrangerOnlyRb'", AppCompatRadioButton.class);
        autoRecordingSettingActivity.filterCallAllRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_call_all, "field 'filterCallAllRb'", AppCompatRadioButton.class);
        autoRecordingSettingActivity.filterCallInComingRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_call_in, "field 'filterCallInComingRb'", AppCompatRadioButton.class);
        autoRecordingSettingActivity.filterCallOutgoingRb = Utils.findRequiredViewAsType(view, R.id.rb_filter_call_out, "field 'filterCallOutgoingRb'", AppCompatRadioButton.class);
        // The back view gets no activity field; backView keeps it only so unbind can remove its
        // listener.
        View backButton = Utils.findRequiredView(view, R.id.back, "method 'onViewClicked'");
        this.backView = backButton;
        // The listener ignores the clicked view and calls the no-argument onViewClicked, which the
        // activity turns into onBackPressed. The debouncing base class drops clicks that come in
        // quick succession.
        backButton.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                autoRecordingSettingActivity.onViewClicked();
            }
        });
    }

    /**
     * target doubles as the bound flag: once it is null, a repeat call skips all clearing and
     * reaches the throw at the end.
     */
    @Override
    public void unbind() {
        AutoRecordingSettingActivity autoRecordingSettingActivity = this.target;
        if (autoRecordingSettingActivity != null) {
            this.target = null;
            autoRecordingSettingActivity.titleTv = null;
            autoRecordingSettingActivity.switchContainerView = null;
            autoRecordingSettingActivity.switchView = null;
            autoRecordingSettingActivity.detailContainerView = null;
            autoRecordingSettingActivity.contactFilterRg = null;
            autoRecordingSettingActivity.callFilterRg = null;
            autoRecordingSettingActivity.filterContactAllRb = null;
            autoRecordingSettingActivity.filterContactOnlyRb = null;
            autoRecordingSettingActivity.filterStrangerOnlyRb = null;
            autoRecordingSettingActivity.filterCallAllRb = null;
            autoRecordingSettingActivity.filterCallInComingRb = null;
            autoRecordingSettingActivity.filterCallOutgoingRb = null;
            // The listener is removed before the reference is dropped, so a back view that
            // outlives the binding cannot call into the activity.
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    public AutoRecordingSettingActivity target;
    public View backView;
}
