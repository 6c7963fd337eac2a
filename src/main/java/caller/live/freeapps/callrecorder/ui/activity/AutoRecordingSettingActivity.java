/*
 * Shows and edits the auto-recording settings: an on/off switch plus one contact filter and one
 * call filter, each stored in AppPreferences as 0, 1 or 2. onCreate applies the stored values to
 * the switch and radio buttons and only then registers the activity as their check listener, so
 * onCheckedChanged reacts to user changes only. A contact filter that needs READ_CONTACTS is
 * stored at once when the permission is held; otherwise it goes through requestContactPermission,
 * whose denial path checks the all-contacts button and so stores 0. The static buildSummary turns
 * the same stored values into one line of text without needing an instance.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import app.util.CallerAppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ui.base.BaseActivity;

import com.jaeger.library.StatusBarUtil;

import app.permission2.ActionCallback;
import app.permission2.PermissionCallback;
import app.permission2.PermissionHelper;
import app.callrecorder.service.AppPreferences;

import java.util.List;

public class AutoRecordingSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {


    /**
     * These fields are filled by AutoRecordingSettingActivity_ViewBinding when ButterKnife.bind
     * runs in onCreate and set back to null by its unbind, so they are usable only between those
     * two calls.
     */
    @BindView(R.id.title)
    public TextView titleTv;
    @BindView(R.id.switch_container)
    public RelativeLayout switchContainerView;
    @BindView(R.id.switch_btn)
    public SwitchCompat switchView;
    @BindView(R.id.ll_detail_container)
    public LinearLayout detailContainerView;
    @BindView(R.id.rg_contact_filter)
    public RadioGroup contactFilterRg;
    @BindView(R.id.rg_call_filter)
    public RadioGroup callFilterRg;
    @BindView(R.id.rb_filter_contacts_all)
    public AppCompatRadioButton filterContactAllRb;
    @BindView(R.id.rb_filter_contacts_in)
    public AppCompatRadioButton filterContactOnlyRb;
    @BindView(R.id.rb_filter_stranger_only)
    public AppCompatRadioButton filterStrangerOnlyRb;
    @BindView(R.id.rb_filter_call_all)
    public AppCompatRadioButton filterCallAllRb;
    @BindView(R.id.rb_filter_call_in)
    public AppCompatRadioButton filterCallInComingRb;
    @BindView(R.id.rb_filter_call_out)
    public AppCompatRadioButton filterCallOutgoingRb;

    /**
     * Builds the one-line summary for this setting. It returns an empty string when
     * CallerAppUtils.isContextAlive(context) is false, the all_off text when recording is off, and the all_on text when both filters are
     * 0. Otherwise it joins the contact text and the call text with a space. For example,
     * filterType 1 and callType 2 give the all_contacts text, a space, then the all_outgoing text.
     * A value outside 0 to 2 leaves its part empty, so filterType 3 with callType 1 yields a space
     * followed by the all_incoming text.
     */
    public static String buildSummary(Context context) {
        // When isContextAlive rejects the context, nothing is read from preferences and no string
        // is looked up.
        if (!CallerAppUtils.isContextAlive(context)) return "";
        boolean isOpen = AppPreferences.isAutoAudioRecordOpen();
        if (!isOpen) return context.getString(R.string.all_off);
        int filterType = AppPreferences.getContactFilterType();
        int callType = AppPreferences.getContactCallType();
        // Only the pair 0 and 0 takes this shortcut. filterType 0 with callType 1 falls through
        // and yields the all_on text, a space, then the all_incoming text.
        if (filterType == 0 && callType == 0) return context.getString(R.string.all_on);
        StringBuilder builder = new StringBuilder();
        String contactsText = "";
        if (CallerAppUtils.isContextAlive(context)) {
            if (filterType == 0) {
                contactsText = context.getString(R.string.all_on);
            } else if (filterType == 1) {
                contactsText = context.getString(R.string.all_contacts);
            } else if (filterType == 2) {
                contactsText = context.getString(R.string.settings_auto_recording_summary_strangers_only);
            }
        }

        builder.append(contactsText).append(" ");

        String calls = "";
        if (CallerAppUtils.isContextAlive(context)) {
            if (callType == 0) {
                calls = context.getString(R.string.all_on);
            } else if (callType == 1) {
                calls = context.getString(R.string.all_incoming);
            } else if (callType == 2) {
                calls = context.getString(R.string.all_outgoing);
            }
        }
        builder.append(calls);
        return builder.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_auto_recording);
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(context, R.color.colorPrimary));
        titleTv.setText(getString(R.string.settings_auto_recording_title).toUpperCase());
        boolean isRecordingOpen = AppPreferences.isAutoAudioRecordOpen();
        switchView.setChecked(isRecordingOpen);
        int contactType = AppPreferences.getContactFilterType();
        int callType = AppPreferences.getContactCallType();
        // A stored value outside 0 to 2 hits the empty default branch and leaves that group's
        // checked state as the layout set it.
        switch (contactType) {
            case 0:
                filterContactAllRb.setChecked(true);
                break;
            case 1:
                filterContactOnlyRb.setChecked(true);
                break;
            case 2:
                filterStrangerOnlyRb.setChecked(true);
                break;
            default:
        }
        switch (callType) {
            case 0:
                filterCallAllRb.setChecked(true);
                break;
            case 1:
                filterCallInComingRb.setChecked(true);
                break;
            case 2:
                filterCallOutgoingRb.setChecked(true);
                break;
            default:
        }
        // The filter section is hidden while recording is off, the same rule the switch listener
        // applies later.
        detailContainerView.setVisibility(isRecordingOpen ? View.VISIBLE : View.GONE);
        // Listeners are attached only after the stored state is applied. If they were attached
        // earlier, the setChecked calls above would write the same values back and could start a
        // contacts permission request during onCreate.
        switchView.setOnCheckedChangeListener(this);
        filterContactAllRb.setOnCheckedChangeListener(this);
        filterContactOnlyRb.setOnCheckedChangeListener(this);
        filterStrangerOnlyRb.setOnCheckedChangeListener(this);
        filterCallAllRb.setOnCheckedChangeListener(this);
        filterCallInComingRb.setOnCheckedChangeListener(this);
        filterCallOutgoingRb.setOnCheckedChangeListener(this);
    }

    /**
     * The ViewBinding class binds this to the back view and calls it with no argument.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Every exit through the back view or the system back key sets RESULT_OK with no data
     * attached.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        if (id == R.id.switch_btn) {
            // The switch state is saved with commit, which writes synchronously, before the filter
            // section is shown or hidden.
            final SharedPreferences.Editor editor = AppPreferences.getEditor();
            editor.putBoolean("IS_AUTO_AUDIO_RECORD_OPEN", isChecked).commit();
            detailContainerView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        } else {
            // Unchecking a button also triggers this callback. Skipping that call means a move
            // from one radio button to another stores only the newly checked choice.
            if (!isChecked) return;
            switch (id) {
                case R.id.rb_filter_contacts_all:
                    AppPreferences.setContactFilterType(0);
                    break;
                case R.id.rb_filter_contacts_in:
                    // Filters 1 and 2 need READ_CONTACTS. If it is already held, the value is
                    // saved now; if not, nothing is saved until the request result arrives.
                    if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                        AppPreferences.setContactFilterType(1);
                        return;
                    }
                    requestContactPermission(1);
                    break;
                case R.id.rb_filter_stranger_only:
                    if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                        AppPreferences.setContactFilterType(2);
                        return;
                    }
                    requestContactPermission(2);

                    break;
                // The call filters need no permission and are saved directly as 0, 1 or 2, in the
                // order all, in, out.
                case R.id.rb_filter_call_all:
                    AppPreferences.setContactCallType(0);
                    break;
                case R.id.rb_filter_call_in:
                    AppPreferences.setContactCallType(1);
                    break;
                case R.id.rb_filter_call_out:
                    AppPreferences.setContactCallType(2);
                    break;
            }
        }
    }

    /**
     * Asks for READ_CONTACTS, with a prompt that fills open_permission_msg with the contacts
     * permission name on its own line, and saves filterType only from onGranted. On denial,
     * checking the all-contacts button re-enters onCheckedChanged and saves 0, which keeps the
     * stored filter in step with the checked button. For example, picking the stranger filter and
     * then denying leaves filter type 0 stored.
     */
    public final void requestContactPermission(final int filterType) {
        PermissionHelper.HelperHolder.INSTANCE.requestPermission(this, Manifest.permission.READ_CONTACTS, new ActionCallback(), new PermissionCallback() {
            @Override
            public void onGranted(int requestCode, List<String> permissions, boolean allGranted) {
                AppPreferences.setContactFilterType(filterType);
            }

            @Override
            public void onDenied(int requestCode, List<String> grantedPermissions, List<String> deniedPermissions) {
                super.onDenied(requestCode, grantedPermissions, deniedPermissions);
                // Without the contacts permission the filter falls back to all contacts
                filterContactAllRb.setChecked(true);
            }
        }, getString(R.string.open_permission_msg, String.format("\n%s\n", getString(R.string.permission_name_contacts))));
    }


}
