/*
 * Wires the four reason views of RecordFeedbackDialog to its single onViewClicked handler, which
 * tells them apart by view id. Each view gets its own debounced listener and is kept in a field so
 * unbind can detach it; no dialog fields are assigned here.
 */
package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class RecordFeedbackDialog_ViewBinding implements Unbinder {
  public RecordFeedbackDialog target;

  public View noVoiceClickView;

  public View onlyMyClickView;

  public View notClearClickView;

  public View otherClickView;

  public RecordFeedbackDialog_ViewBinding(RecordFeedbackDialog target) {
    // The decor view is the search root, so all four ids must be in the dialog's content by the
    // time this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RecordFeedbackDialog_ViewBinding(final RecordFeedbackDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing, so a layout lacking any one of the four views fails
    // during binding.
    view = Utils.findRequiredView(source, R.id.no_voice_view, "method 'onViewClicked'");
    noVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_my_view, "method 'onViewClicked'");
    onlyMyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_clear_view, "method 'onViewClicked'");
    notClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_view, "method 'onViewClicked'");
    otherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RecordFeedbackDialog target = this.target;
    // After a first unbind the target is null, so a second call throws here before it touches the
    // already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    noVoiceClickView.setOnClickListener(null);
    noVoiceClickView = null;
    onlyMyClickView.setOnClickListener(null);
    onlyMyClickView = null;
    notClearClickView.setOnClickListener(null);
    notClearClickView = null;
    otherClickView.setOnClickListener(null);
    otherClickView = null;
  }
}
