package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  public PermissionActivity target;

  public View view7f0a0274;

  public View view7f0a0273;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionActivity_ViewBinding(final PermissionActivity target, View source) {
    this.target = target;

    // Throws if recycle_view is missing or is not a RecyclerView.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view7f0a0274 = view;
    // The debouncing listener ignores repeat clicks until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view7f0a0273 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;

    view7f0a0274.setOnClickListener(null);
    view7f0a0274 = null;
    view7f0a0273.setOnClickListener(null);
    view7f0a0273 = null;
  }
}
