/*
 * Fills the seven annotated view fields of an AudioPlayView by id and routes clicks on the play
 * toggle, delete and share views to its onViewClicked method. The constructor does all lookups at
 * once and keeps the three clickable views so that unbind can detach their listeners. unbind
 * clears both the target's fields and its own references, and may run only once.
 */
package caller.live.freeapps.callrecorder.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import caller.live.freeapps.callrecorder.R;

// Butter Knife view binding for AudioPlayView.
public class AudioPlayView_ViewBinding implements Unbinder {
  public AudioPlayView target;

  public View actionClickView;
  public View deleteClickView;
  public View shareClickView;

  @UiThread
  public AudioPlayView_ViewBinding(AudioPlayView target) {
    // The view is its own source, so ids are searched among its own children.
    this(target, target);
  }

  @UiThread
  public AudioPlayView_ViewBinding(final AudioPlayView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so
    // layout mistakes fail during bind.
    target.durationView = Utils.findRequiredViewAsType(source, 2131361995, "field 'durationView'", TextView.class);
    target.durationStartView = Utils.findRequiredViewAsType(source, 2131361994, "field 'durationStartView'", TextView.class);
    target.durationEndView = Utils.findRequiredViewAsType(source, 2131361993, "field 'durationEndView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, 2131362279, "field 'progressBar'", AudioProgressView.class);
    // Each clickable view is found once, cast for the target's field, and also kept here, so
    // unbind can still reach it after the target's fields are nulled.
    view = Utils.findRequiredView(source, R.id.actionView, "field 'actionView' and method 'onViewClicked'");
    target.actionView = Utils.castView(view, R.id.actionView, "field 'actionView'", ImageView.class);
    actionClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables on the main
    // thread, so a fast double tap does not toggle playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131361965, "field 'deleteView' and method 'onViewClicked'");
    target.deleteView = Utils.castView(view, 2131361965, "field 'deleteView'", AppCompatImageButton.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, 2131362340, "field 'shareView' and method 'onViewClicked'");
    target.shareView = Utils.castView(view, 2131362340, "field 'shareView'", AppCompatImageButton.class);
    shareClickView = view;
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
    // The target is copied to a local because this.target is cleared before the fields are reset.
    AudioPlayView target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.durationView = null;
    target.durationStartView = null;
    target.durationEndView = null;
    target.progressBar = null;
    target.actionView = null;
    target.deleteView = null;
    target.shareView = null;

    actionClickView.setOnClickListener(null);
    actionClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
  }
}
