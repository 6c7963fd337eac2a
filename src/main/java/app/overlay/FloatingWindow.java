/*
 * Keeps one overlay button that shows either a record or a stop state. The views are built and
 * attached to the WindowManager on the first show, reused by later calls, and removed by onHidden,
 * which also clears them and the shown flag. Touches go to a TouchHelper, while a click switches
 * to the stop state and passes the number from the CallRecordInfo singleton to
 * CallerAppUtils.startCallRecording.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.TouchHelper;
import app.util.CallerAppUtils;

import caller.live.freeapps.callrecorder.R;

/**
 * Floating window
 *
 */
public class FloatingWindow implements OverlayCallback, TouchHelper.TouchEventListener {

    public Context context;

    public TextView labelView;

    public ImageView iconView;

    public FrameLayout rootView;

    public WindowManager windowManager;

    public WindowManager.LayoutParams layoutParams;

    public TouchHelper touchHelper = new TouchHelper(this);

    /**
     * True while the stop state is displayed; set by show(true) or a click, and cleared only by
     * onHidden.
     */
    public boolean shown = false;

    public FloatingWindow(Context context) {
        this.context = context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void show(boolean recording) {
        // Once shown is true, every later call returns here whatever recording is, until onHidden
        // resets the flag.
        if (shown) {
            // Already shown, no need to show it again
            return;
        }

        // show(false) leaves the flag false, so a later show(true) still gets through and switches
        // the button to its stop state.
        shown = recording;
        if (rootView == null) {
            windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            rootView = new FrameLayout(context);
            View view = LayoutInflater.from(context).inflate( R.layout.floating_container, null);
            iconView = view.findViewById(R.id.stop_play);
            labelView = view.findViewById(R.id.abc_btn_record);
            view.setOnTouchListener((touchedView, event) -> touchHelper.onTouch(touchedView, event));
            view.setOnClickListener(clickedView -> {
                // Clicks in the stop state do nothing, so the click starts recording only from the
                // record state.
                if (shown) {
                    return;
                }
                shown = true;
                updateViews(shown, iconView, labelView);
                CallRecordInfo callRecordInfo = CallRecordInfo.InstanceHolder.INSTANCE;
                CallerAppUtils.startCallRecording(context, callRecordInfo.phoneNumber, 1, "action.record.start");
            });
            rootView.addView(view);
            // OverlayManager calls show only after its overlay permission check passes.
            windowManager.addView(rootView, getLayoutParams());
            rootView.setFocusableInTouchMode(true);
        }
        updateViews(shown, iconView, labelView);
        rootView.setVisibility(View.VISIBLE);
    }



    @Override
    public void onHidden() {
        // There is nothing to remove if the window was never shown or is already hidden; nulling
        // rootView makes the next show rebuild and re-attach the views.
        if (rootView != null) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
            iconView = null;
            labelView = null;
            shown = false;
        }
    }

    @Override
    public void onTouchMove(int touchX, int touchY) {

    }

    @Override
    public void onTouchStart(int touchX, int touchY) {

    }

    /**
     * The null check covers calls made after onHidden cleared the views; stop=true gives the stop
     * icon and the stop-recording label, false the voice icon and record label.
     */
    public final void updateViews(boolean stop, ImageView imageView, TextView titleView) {
        if (imageView == null || titleView == null) {
            return;
        }
        imageView.setImageResource(stop ? R.drawable.stop_selector : R.drawable.ic_keyboard_voice_white);
        titleView.setText(stop ? R.string.stop_recording_action : R.string.record_call_action);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // The window is placed against the top-right corner, 128dp down from the top.
            layoutParams.y = CallerAppUtils.dpToPixels(context, 128.0F);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // From Android O, apps drawing over other apps must use TYPE_APPLICATION_OVERLAY;
            // older releases use TYPE_PHONE.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        return layoutParams;
    }
}
