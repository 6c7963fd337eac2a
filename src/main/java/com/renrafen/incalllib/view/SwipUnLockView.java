/*
 * Draws a swipe-to-unlock bar with a draggable lock thumb and reports progress to a SwipeListener.
 * Layout positions are computed in onMeasure, touches move the thumb horizontally, and onDraw
 * clamps it between the bar's ends before painting. Releasing short of the right end starts
 * animHandler, which slides the thumb back toward the start in small timed steps.
 */
package com.renrafen.incalllib.view;

import app.util.CallerAppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrafen.incalllib.R;

public class SwipUnLockView extends View {
    public Boolean canWork=true;
    /**
     * Inset of the thumb inside the bar, converted from dp once per instance; onMeasure adds it to
     * both start coordinates.
     */
    public int thumbInset = CallerAppUtils.dpToPx(getContext(),7.4f);
    public Paint paint;
    public int backgroundWidth;
    public int backgroundHeight;
    public int lockIconWidth;
    public int snapBackThreshold = CallerAppUtils.dpToPx(getContext(),6.0f);
    /**
     * Used in two ways: dragging this far right fires onDragThreshold, and being within this
     * distance of the start makes onDraw fire onReachStart.
     */
    public int unlockDistance = CallerAppUtils.dpToPx(getContext(),40f);
    public Bitmap lockIcon;
    public Bitmap swipeBackground;
    public SwipeListener listener;
    public boolean touching;
    public int thumbY;
    public int thumbX;
    public int barY;
    public int maxThumbX;
    public int minThumbX;
    public int viewHeight;
    public int viewWidth;

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Callbacks come both from touch handling and from drawing, so onReachStart can fire on every
     * redraw while the thumb sits near the start.
     */
    public interface SwipeListener {
        void onRelease(boolean ignoreThreshold);

        void onDragThreshold();

        void onReachStart();
    }

    // Slides the thumb back towards the start after an incomplete swipe
    public Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each step moves the thumb 20 px left and reschedules itself 5 ms later. It stops
            // once the thumb is within snapBackThreshold of minThumbX, and onDraw clamps any
            // overshoot back to minThumbX.
            if (thumbX > minThumbX + snapBackThreshold) {
                invalidate();
                thumbX -= 20;
                this.sendEmptyMessageDelayed(0, 5);
            }
        }
    };

    public SwipUnLockView(Context context) {
        this(context, null);
    }

    public SwipUnLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipUnLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        swipeBackground = BitmapFactory.decodeResource(getResources(), R.mipmap.swip_bg);
        lockIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.lock_icon);
        backgroundWidth = swipeBackground.getWidth();
        backgroundHeight = swipeBackground.getHeight();
        lockIconWidth = lockIcon.getWidth();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(swipeBackground, minThumbX, barY, paint);
        if (thumbX < minThumbX)
            thumbX = minThumbX;
        else if (thumbX > maxThumbX)
            thumbX = maxThumbX;
        if (thumbX <= minThumbX + unlockDistance)
            if (listener != null)
                listener.onReachStart();
        canvas.drawBitmap(lockIcon, thumbX, thumbY, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // Centers the bar in the view. For example, a 400 px view, a 300 px bar and a 7 px inset
        // give a minThumbX of 57, and with a 60 px icon maxThumbX is 290.
        minThumbX = viewWidth / 2 - backgroundWidth / 2 + thumbInset;
        barY = viewHeight / 2 - backgroundHeight / 2;
        maxThumbX = viewWidth / 2 + backgroundWidth / 2 - lockIconWidth;
        // The resting thumb sits one inset past minThumbX, which already includes the inset; each
        // measure pass resets the thumb to this spot.
        thumbX = minThumbX + thumbInset;
        thumbY = barY + thumbInset;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are still consumed but ignored.
        if (!canWork)return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float touchX = event.getX();
                float touchY = event.getY();
                float centerX = thumbX + lockIconWidth / 2;
                float centerY = thumbY + lockIconWidth / 2;
                double distance = Math.sqrt((touchY - centerY) * (touchY - centerY) + (touchX - centerX) * (touchX - centerX));
                // A drag starts only if the press lands within a circle of half the icon width
                // around the thumb's center; such a press also cancels any running snap-back.
                touching = distance <= lockIconWidth / 2;
                if (touching) {
                    animHandler.removeCallbacksAndMessages(null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float x = event.getX();
                    float y = event.getY();
                    // Only x follows the finger, with the thumb centered under the touch point;
                    // clamping to the bar happens in onDraw.
                    thumbX = (int) (x - lockIconWidth / 2);
                    invalidate();
                    if (thumbX - minThumbX >= unlockDistance) {
                        if (listener != null)
                            listener.onDragThreshold();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Releasing within 3 px of the right end counts as complete; any shorter release
                // snaps back instead.
                boolean ignoreThresholdRule = thumbX >= maxThumbX - 3;
                if (ignoreThresholdRule) {
                    if (listener != null)
                        listener.onRelease(true);
                } else {
                    animHandler.sendEmptyMessageDelayed(0, 5);
                }
                invalidate();
                break;
        }
        return true;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    public void setCanWork(Boolean canWork) {
        this.canWork = canWork;
    }
}
