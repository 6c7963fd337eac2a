/*
 * Finds each view of the main screen inside the given source view, casts it to its field type and
 * stores it on the activity. The four clickable views are also kept in this binding's own fields,
 * so unbind can detach the single shared listener from them. Create one binding per activity view
 * and call unbind once when the views go away.
 */
package caller.live.freeapps.callrecorder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.navigation.NavigationView;

/**
 * Binds the main screen's views by id; every view is required. The nav button, the delete
 * button, the permission tip and the backup status icon share onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {

  public MainActivity target;

  public View viewDelete;

  public View viewPermissionTip;

  public View viewMainNav;

  public View viewBackupStatus;

  public MainActivity_ViewBinding(MainActivity activity) {
    // Binds against the window's decor view, so the activity's content must already be set when
    // this constructor runs.
    this(activity, activity.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all four views. doClick receives the tapped view, so
    // onViewClicked can tell the views apart by it.
    DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    };
    // The description string names the field, and it is used in the exception thrown when the id
    // is missing or the view has another type.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.selectCountView = Utils.findRequiredViewAsType(source, R.id.selectCountView, "field 'selectCountView'", TextView.class);
    // Clickable views are first found without a type, so the same reference can be stored typed on
    // the activity and untyped here for unbind.
    view = Utils.findRequiredView(source, R.id.deleteView, "field 'deleteView' and method 'onViewClicked'");
    target.deleteView = Utils.castView(view, R.id.deleteView, "field 'deleteView'", ImageView.class);
    viewDelete = view;
    view.setOnClickListener(clickListener);
    view = Utils.findRequiredView(source, R.id.permissionTipView, "field 'permissionTipView' and method 'onViewClicked'");
    target.permissionTipView = Utils.castView(view, R.id.permissionTipView, "field 'permissionTipView'", ConstraintLayout.class);
    viewPermissionTip = view;
    view.setOnClickListener(clickListener);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mainNavView, "field 'mainNavView' and method 'onViewClicked'");
    target.mainNavView = Utils.castView(view, R.id.mainNavView, "field 'mainNavView'", ImageView.class);
    viewMainNav = view;
    view.setOnClickListener(clickListener);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", NavigationView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backupStatusIv, "field 'backupStatusIv' and method 'onViewClicked'");
    target.backupStatusIv = Utils.castView(view, R.id.backupStatusIv, "field 'backupStatusIv'", LottieAnimationView.class);
    viewBackupStatus = view;
    view.setOnClickListener(clickListener);
  }

  /**
   * One use only; a second call throws.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated call fail at the check above instead
    // of nulling the fields again.
    this.target = null;

    target.drawerLayout = null;
    target.checkbox = null;
    target.selectCountView = null;
    target.deleteView = null;
    target.permissionTipView = null;
    target.recycleView = null;
    target.mainNavView = null;
    target.navigationView = null;
    target.titleView = null;
    target.backupStatusIv = null;

    // Listeners are removed through the views saved here, because the activity's fields have just
    // been set to null.
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewPermissionTip.setOnClickListener(null);
    viewPermissionTip = null;
    viewMainNav.setOnClickListener(null);
    viewMainNav = null;
    viewBackupStatus.setOnClickListener(null);
    viewBackupStatus = null;
  }
}
