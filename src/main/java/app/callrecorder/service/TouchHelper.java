package app.callrecorder.service;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports where a touch starts and where it moves to, in raw screen pixels. It never consumes
 * the event, so a tap still reaches the view's OnClickListener.
 */
public class TouchHelper {
    public interface TouchEventListener {
        void onTouchStart(int touchX, int touchY);

        void onTouchMove(int touchX, int touchY);
    }

    public final TouchEventListener listener;

    public TouchHelper(TouchEventListener listener) {
        this.listener = listener;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchStart(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(x, y);
                break;
        }
        return false;
    }
}
