/*
 * Connects RecordDetailActivity's fields to the views of its layout and sends clicks on the back
 * arrow and both cloud icons to onViewClicked; unbind undoes both. Built with only the activity,
 * it searches the window's decor view. Every lookup is required, so a missing id or a wrong view
 * type throws with the field name in the message. The three clickable views are kept so that
 * unbind can detach their listeners.
 */
package caller.live.freeapps.callrecorder.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.ad.AdCloseTipsLayout;
import caller.live.freeapps.callrecorder.ui.view.AudioPlayView;

import com.airbnb.lottie.LottieAnimationView;

public class RecordDetailActivity_ViewBinding implements Unbinder {

  /**
   * unbind sets this to null, so a second unbind finds it null and throws.
   */
  public RecordDetailActivity target;

  public View backClickView;

  public View cloudClickView;

  public View cloudBackgroundClickView;

  public RecordDetailActivity_ViewBinding(RecordDetailActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public RecordDetailActivity_ViewBinding(final RecordDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'backView' and method 'onViewClicked'");
    target.backView = Utils.castView(view, R.id.iv_back, "field 'backView'", ImageView.class);
    backClickView = view;
    // The debouncing listener drops a repeated click that arrives before its reset has run on the
    // main thread, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameView'", TextView.class);
    target.numberView = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'numberView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timeView'", TextView.class);
    // The animated and static cloud views share one handler, so onViewClicked tells them apart by
    // id.
    view = Utils.findRequiredView(source, R.id.iv_cloud, "field 'backupIv' and method 'onViewClicked'");
    target.backupIv = Utils.castView(view, R.id.iv_cloud, "field 'backupIv'", LottieAnimationView.class);
    cloudClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cloud_bg, "field 'backupIconView' and method 'onViewClicked'");
    target.backupIconView = Utils.castView(view, R.id.iv_cloud_bg, "field 'backupIconView'", ImageView.class);
    cloudBackgroundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.audioPlayView = Utils.findRequiredViewAsType(source, R.id.id_audio_play_view, "field 'audioPlayView'", AudioPlayView.class);
    target.mAdCloseTipsLayout = Utils.findRequiredViewAsType(source, R.id.ad_tips_layout, "field 'mAdCloseTipsLayout'", AdCloseTipsLayout.class);
  }

  @Override
  public void unbind() {
    RecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and listeners drops the links between the activity and its views;
    // each anonymous listener holds the activity, so one left on a view would keep the activity
    // reachable through that view.
    target.backView = null;
    target.avatarView = null;
    target.nameView = null;
    target.numberView = null;
    target.timeView = null;
    target.backupIv = null;
    target.backupIconView = null;
    target.audioPlayView = null;
    target.mAdCloseTipsLayout = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    cloudClickView.setOnClickListener(null);
    cloudClickView = null;
    cloudBackgroundClickView.setOnClickListener(null);
    cloudBackgroundClickView = null;
  }
}
