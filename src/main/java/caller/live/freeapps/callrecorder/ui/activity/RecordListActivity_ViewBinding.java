/*
 * Binds RecordListActivity's back arrow, title and list fields to required views under the given
 * root, which is the window's decor view when only the activity is passed; a missing id or a wrong
 * view type throws. unbind nulls those fields and throws if called a second time.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

public class RecordListActivity_ViewBinding implements Unbinder {

  public RecordListActivity target;

  public RecordListActivity_ViewBinding(RecordListActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public RecordListActivity_ViewBinding(RecordListActivity target, View source) {
    this.target = target;

    target.mBackImg = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mRecordRv = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'mRecordRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecordListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check instead of
    // running twice.
    this.target = null;

    target.mBackImg = null;
    target.mTitleTv = null;
    target.mRecordRv = null;
  }
}
