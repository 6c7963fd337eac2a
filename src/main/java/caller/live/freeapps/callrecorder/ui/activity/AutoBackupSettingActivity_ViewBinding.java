/*
 * Wires the views of the auto-backup settings screen into an AutoBackupSettingActivity and routes
 * their clicks back to it. The constructor finds each view by id in the source tree and stores it
 * in the activity's field. It also attaches a debounced click listener to seven of those views,
 * each forwarding to the activity's onViewClicked(View). unbind reverses this: it clears the
 * activity's view fields, detaches the seven listeners and drops its own references, and it can
 * succeed only once per binding.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class AutoBackupSettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity that receives the bindings; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  public AutoBackupSettingActivity target;

  /**
   * Views that carry a click listener are kept in these fields so unbind can remove the listener.
   * Avatar, user name and sign-out are also stored on the activity; the other four are click-only.
   */
  public View avatarClickView;

  public View userNameClickView;

  public View signOutClickView;

  public View backClickView;

  public View switchContainerClickView;

  public View vipClickView;

  public View signInClickView;

  /**
   * Binds against the activity's window decor view, so setContentView must already have run, or
   * the required lookups find nothing and throw.
   */
  public AutoBackupSettingActivity_ViewBinding(AutoBackupSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutoBackupSettingActivity_ViewBinding(final AutoBackupSettingActivity target,
      View source) {
    this.target = target;

    // view is reused for each click target: it is looked up once, cast for the activity field when
    // one is needed, saved for unbind, and given a listener.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text only names the field in that error message.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_user_avatar, "field 'userAvatarView' and method 'onViewClicked'");
    target.userAvatarView = Utils.castView(view, R.id.icon_user_avatar, "field 'userAvatarView'", ImageView.class);
    avatarClickView = view;
    // Every listener passes the clicked view itself, so onViewClicked must tell the seven targets
    // apart by the view's id. The debouncing base class drops clicks that arrive in quick
    // succession, so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.avatarVipView = Utils.findRequiredViewAsType(source, R.id.decoration_vip, "field 'avatarVipView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_user_name, "field 'userNameTv' and method 'onViewClicked'");
    target.userNameTv = Utils.castView(view, R.id.tv_show_user_name, "field 'userNameTv'", TextView.class);
    userNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.userAccountTv = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'userAccountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'signOutView' and method 'onViewClicked'");
    target.signOutView = Utils.castView(view, R.id.tv_sign_out, "field 'signOutView'", TextView.class);
    signOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_backup_icon = Utils.findRequiredViewAsType(source, R.id.iv_backup_icon, "field 'iv_backup_icon'", ImageView.class);
    target.tv_auto_backup1 = Utils.findRequiredViewAsType(source, R.id.tv_auto_backup1, "field 'tv_auto_backup1'", TextView.class);
    target.tv_auto_backup2 = Utils.findRequiredViewAsType(source, R.id.tv_auto_backup2, "field 'tv_auto_backup2'", TextView.class);
    // switchView is bound only as a field; the clickable area is switch_container, which is bound
    // further down.
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchView'", SwitchCompat.class);
    target.loginNoVipLayout = Utils.findRequiredViewAsType(source, R.id.login_no_vip, "field 'loginNoVipLayout'", ViewGroup.class);
    target.vipNoLoginLayout = Utils.findRequiredViewAsType(source, R.id.vip_no_login, "field 'vipNoLoginLayout'", ViewGroup.class);
    target.detailContainerView = Utils.findRequiredViewAsType(source, R.id.ll_detail_container, "field 'detailContainerView'", ViewGroup.class);
    // These nine radio buttons are bound as fields with no listener here, so any check handling
    // must be attached by the activity itself.
    target.filterWifiRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_wifi, "field 'filterWifiRb'", AppCompatRadioButton.class);
    target.filterWifiAndMobileRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_wifi_and_mobile, "field 'filterWifiAndMobileRb'", AppCompatRadioButton.class);
    target.filterCallAllRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_call_all, "field 'filterCallAllRb'", AppCompatRadioButton.class);
    target.filterCallInContactsRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_call_in_contacts, "field 'filterCallInContactsRb'", AppCompatRadioButton.class);
    target.filterCallStarRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_call_star, "field 'filterCallStarRb'", AppCompatRadioButton.class);
    target.filterDownloadAllRb = Utils.findRequiredViewAsType(source, R.id.rb_filter_download_all, "field 'filterDownloadAllRb'", AppCompatRadioButton.class);
    target.filterDownload100Rb = Utils.findRequiredViewAsType(source, R.id.rb_filter_download_100, "field 'filterDownload100Rb'", AppCompatRadioButton.class);
    target.filterDownload50Rb = Utils.findRequiredViewAsType(source, R.id.rb_filter_download_50, "field 'filterDownload50Rb'", AppCompatRadioButton.class);
    target.filterNotDownload = Utils.findRequiredViewAsType(source, R.id.rb_filter_not_downlaod, "field 'filterNotDownload'", AppCompatRadioButton.class);
    // Ids bound with only a method description get no activity field; saving them here is the only
    // way unbind can reach them to clear their listeners.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_container, "method 'onViewClicked'");
    switchContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_backup_setting2, "method 'onViewClicked'");
    vipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto_backup_setting1, "method 'onViewClicked'");
    signInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears target first, so a second call throws IllegalStateException instead of clearing twice.
   * It then nulls every activity view field so the activity no longer holds the views.
   */
  @Override
  public void unbind() {
    AutoBackupSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.userAvatarView = null;
    target.avatarVipView = null;
    target.userNameTv = null;
    target.userAccountTv = null;
    target.signOutView = null;
    target.iv_backup_icon = null;
    target.tv_auto_backup1 = null;
    target.tv_auto_backup2 = null;
    target.switchView = null;
    target.loginNoVipLayout = null;
    target.vipNoLoginLayout = null;
    target.detailContainerView = null;
    target.filterWifiRb = null;
    target.filterWifiAndMobileRb = null;
    target.filterCallAllRb = null;
    target.filterCallInContactsRb = null;
    target.filterCallStarRb = null;
    target.filterDownloadAllRb = null;
    target.filterDownload100Rb = null;
    target.filterDownload50Rb = null;
    target.filterNotDownload = null;

    // Each listener is set to null before its reference is dropped, so a view that outlives this
    // binding no longer calls into the activity.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    userNameClickView.setOnClickListener(null);
    userNameClickView = null;
    signOutClickView.setOnClickListener(null);
    signOutClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    switchContainerClickView.setOnClickListener(null);
    switchContainerClickView = null;
    vipClickView.setOnClickListener(null);
    vipClickView = null;
    signInClickView.setOnClickListener(null);
    signInClickView = null;
  }
}
