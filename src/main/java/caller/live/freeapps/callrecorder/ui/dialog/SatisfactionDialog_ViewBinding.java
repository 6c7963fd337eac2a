/*
 * Binds SatisfactionDialog's positive_tv and close_btn to onViewClicked with debounced listeners,
 * keeping each view so unbind can detach it; the dialog itself has no bound fields.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class SatisfactionDialog_ViewBinding implements Unbinder {
  public SatisfactionDialog target;

  public View positiveClickView;

  public View closeClickView;

  public SatisfactionDialog_ViewBinding(SatisfactionDialog target) {
    // Searches from the window's decor view, so the dialog's layout must already be set or both
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SatisfactionDialog_ViewBinding(final SatisfactionDialog target, View source) {
    this.target = target;

    View view;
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
    SatisfactionDialog target = this.target;
    // A second unbind throws here; clearing target first is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reference the dialog.
    positiveClickView.setOnClickListener(null);
    positiveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
