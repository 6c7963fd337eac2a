/*
 * Wires the two clickable views of a SpeakerSurveyDialog to the dialog's onViewClicked handler,
 * finding each by id under the dialog's window, and detaches them again on unbind.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

// Butter Knife view binding for SpeakerSurveyDialog.
public class SpeakerSurveyDialog_ViewBinding implements Unbinder {
  public SpeakerSurveyDialog target;

  public View positiveClickView;
  public View closeClickView;

  @UiThread
  public SpeakerSurveyDialog_ViewBinding(SpeakerSurveyDialog target) {
    // With no source view given, ids are searched under the dialog window's decor view, so the
    // dialog's content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeakerSurveyDialog_ViewBinding(final SpeakerSurveyDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so a layout missing either view fails at bind
    // time rather than on click. Both views share one handler, which tells them apart by id.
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
  @CallSuper
  public void unbind() {
    // A second unbind throws. Clearing the listeners drops the views' references to the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    positiveClickView.setOnClickListener(null);
    positiveClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
