package caller.live.freeapps.callrecorder.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class RecordFeedbackDialog_ViewBinding implements Unbinder {
  public RecordFeedbackDialog target;

  public View view7f0a0181;

  public View view7f0a0182;

  public View view7f0a0183;

  public View view7f0a0185;

  public RecordFeedbackDialog_ViewBinding(RecordFeedbackDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecordFeedbackDialog_ViewBinding(final RecordFeedbackDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.no_voice_view, "method 'onViewClicked'");
    view7f0a0181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_my_view, "method 'onViewClicked'");
    view7f0a0182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.not_clear_view, "method 'onViewClicked'");
    view7f0a0183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_view, "method 'onViewClicked'");
    view7f0a0185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RecordFeedbackDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f0a0181.setOnClickListener(null);
    view7f0a0181 = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a0183.setOnClickListener(null);
    view7f0a0183 = null;
    view7f0a0185.setOnClickListener(null);
    view7f0a0185 = null;
  }
}
