/*
 * Binds OpenSpeakerDialog's single positive_tv view to onViewClicked through a debounced listener
 * and removes that listener on unbind; no fields of the dialog are assigned.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class OpenSpeakerDialog_ViewBinding implements Unbinder {
  public OpenSpeakerDialog target;

  public View positiveClickView;

  public OpenSpeakerDialog_ViewBinding(OpenSpeakerDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenSpeakerDialog_ViewBinding(final OpenSpeakerDialog target, View source) {
    this.target = target;

    View view;
    // Throws when positive_tv is not found under source, so the dialog's layout must contain it.
    view = Utils.findRequiredView(source, R.id.positive_tv, "method 'onViewClicked'");
    positiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    OpenSpeakerDialog target = this.target;
    // Guards against unbinding twice; because target is cleared right after, a repeated call
    // always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    positiveClickView.setOnClickListener(null);
    positiveClickView = null;
  }
}
