/*
 * Connects AboutActivity's fields to its views. The constructors look up three views by id under
 * the given root, which is the window's decor view by default, store them in the activity's
 * fields, and route back-image clicks to onViewClicked through a debouncing listener. unbind
 * undoes this once.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  public AboutActivity target;

  public View backImgView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Required lookups throw if a view is missing or has the wrong type, and the message names the
   * field concerned.
   */
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, 2131362409, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, 2131361880, "field 'mBackImg' and method 'onViewClicked'");
    target.mBackImg = Utils.castView(view, 2131361880, "field 'mBackImg'", ImageView.class);
    // The clicked view is kept so that unbind can detach its listener later.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mVersionTv = Utils.findRequiredViewAsType(source, 2131362468, "field 'mVersionTv'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Clearing target first means a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mBackImg = null;
    target.mVersionTv = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
