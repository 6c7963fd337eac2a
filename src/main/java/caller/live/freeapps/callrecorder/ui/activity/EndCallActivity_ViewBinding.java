/*
 * Binds EndCallActivity's two layout fields and its close button by view id, and undoes both in
 * unbind. The one-argument constructor uses the activity window's decor view as the source. Clicks
 * pass through ButterKnife's DebouncingOnClickListener to onViewClicked.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;

public class EndCallActivity_ViewBinding implements Unbinder {
  public EndCallActivity target;

  public View closeClickView;

  public EndCallActivity_ViewBinding(EndCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EndCallActivity_ViewBinding(final EndCallActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the source or the view has the
    // wrong type.
    target.mEndCallLayout = Utils.findRequiredViewAsType(source, R.id.ab_al_layout, "field 'mEndCallLayout'", RelativeLayout.class);
    target.mAdCloseTipsLayout = Utils.findRequiredViewAsType(source, R.id.ad_close_tips_layout, "field 'mAdCloseTipsLayout'", AdCloseTipsLayout.class);
    view = Utils.findRequiredView(source, R.id.ab_close_endcall, "method 'onViewClicked'");
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EndCallActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEndCallLayout = null;
    target.mAdCloseTipsLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // activity.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
