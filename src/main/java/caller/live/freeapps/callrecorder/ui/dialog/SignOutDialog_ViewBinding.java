/*
 * Connects SignOutDialog to its layout. Three required views are looked up by id and stored in the
 * dialog's avatarIv, nameTv and accountTv fields, and positive_tv and close_btn get debounced
 * listeners that call onViewClicked. unbind reverses both halves.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class SignOutDialog_ViewBinding implements Unbinder {
  public SignOutDialog target;

  public View positiveClickView;

  public View closeClickView;

  public SignOutDialog_ViewBinding(SignOutDialog target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SignOutDialog_ViewBinding(final SignOutDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class, so
    // the layout must match these types.
    target.avatarIv = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'avatarIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.accountTv = Utils.findRequiredViewAsType(source, R.id.account_tv, "field 'accountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.positive_tv, "method 'onViewClicked'");
    positiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onViewClicked'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignOutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's view fields lets the views be released; any later use of these fields
    // in SignOutDialog sees null.
    target.avatarIv = null;
    target.nameTv = null;
    target.accountTv = null;

    positiveClickView.setOnClickListener(null);
    positiveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
