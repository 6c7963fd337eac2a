/*
 * Connects an EasySignInDialog to its views. It looks up dialogDesTv and the two clickable views
 * by id under the source view and sends their debounced clicks to onViewClicked; unbind later
 * undoes both.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class EasySignInDialog_ViewBinding implements Unbinder {
  public EasySignInDialog target;

  public View positiveClickView;

  public View closeClickView;

  public EasySignInDialog_ViewBinding(EasySignInDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public EasySignInDialog_ViewBinding(final EasySignInDialog target, View source) {
    this.target = target;

    View view;
    target.dialogDesTv = Utils.findRequiredViewAsType(source, R.id.dialog_des_tv, "field 'dialogDesTv'", TextView.class);
    // findRequiredView throws if the id is absent, so a layout missing positive_tv or close_btn
    // fails during binding rather than at click time.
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
    EasySignInDialog target = this.target;
    // target is cleared just below, so a second unbind call always throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogDesTv = null;

    positiveClickView.setOnClickListener(null);
    positiveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
