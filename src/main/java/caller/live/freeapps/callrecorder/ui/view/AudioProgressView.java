/*
 * Draws a playback bar: a thin full-width background band plus a filled shape whose top edge
 * reaches the played fraction of the width. The owner sets max first, then progress; only
 * setProgress triggers a redraw.
 */
package caller.live.freeapps.callrecorder.ui.view;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * ProgressBar for play audio
 */
public class AudioProgressView extends View {


    /**
     * Total length, in the same units as progress. At zero or below, the filled shape is not
     * drawn.
     */
    public int max;

    public int progress;

    public Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint progressPaint;


    public AudioProgressView(Context context) {
        this(context, null);
    }

    public AudioProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#1A1A33"));

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(ContextCompat.getColor(context, 2131099737));
    }


    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // draw background
        float rate = 0.39999998f;
        // The band takes the middle 60% of the height: at height 50 the padding is 50 × 0.4 / 2 =
        // 10, so the band spans 10 to 40.
        float heightPadding = getMeasuredHeight() * rate / 2.f;

        canvas.drawRect(0, heightPadding, getMeasuredWidth(), getMeasuredHeight() - heightPadding, backgroundPaint);

        //progress
        if (max <= 0) {
            return;
        }
        // The shape's top runs to progress/max of the width, and its bottom ends half the height
        // further left, giving a slanted leading edge. With width 200, height 20 and progress 50
        // of 100, the top ends at 100 and the bottom at 90.
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(1.f * progress / max * getMeasuredWidth(), 0);
        path.lineTo(1.f * progress / max * getMeasuredWidth() - (1.f * getMeasuredHeight()) / 2.f, getMeasuredHeight());
        path.lineTo(0, getMeasuredHeight());
        canvas.drawPath(path, progressPaint);
    }


    /**
     * Does not redraw; the next setProgress call does.
     */
    public void setMax(int max) {
        this.max = max;
    }


    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
