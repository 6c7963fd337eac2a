/*
 * Holds one animation segment (a start and end value, a frame span and an interpolator) and turns
 * that frame span into a 0 to 1 progress range, measured against the composition's start frame and
 * duration. getEndProgress builds on getStartProgress, and containsProgress uses both to test
 * whether an overall progress falls inside the segment. A second constructor makes a keyframe with
 * no composition and a fixed value.
 */
package app.animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;
import app.util.text.core.BuilderUtil;

/**
 * Keyframe with a start value, an end value, start and end frames and an interpolator.
 */
public class Keyframe<T> {
    public final LottieComposition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    /**
     * Null means the segment runs to the end of the composition, so getEndProgress returns 1.
     */
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks a progress not yet computed; each getter fills its field on the first
     * call and reuses it after that.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    public Keyframe(LottieComposition composition, T startValue, T endValue,
                     Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public boolean isHold() {
        return interpolator == null;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        // Example: composition start frame 0, duration 100, startFrame 25 and endFrame 50 give a
        // start of 0.25 and an end of 0.25 + 25/100 = 0.5.
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                float keyframeLength = endFrame - startFrame;
                float keyframeProgressLength = keyframeLength / composition.getDurationFrames();
                endProgress = startProgress + keyframeProgressLength;
            }
        }
        return endProgress;
    }

    /**
     * The range is half-open, so with 0.25 to 0.5 a progress of exactly 0.5 falls outside and
     * belongs to the following segment.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public int startIntCache = 784923401;
    public int endIntCache = 784923401;

    public float startValueCache = -3.9876458E06F;
    public float endValueCache = -3.9876458E06F;

    public PointF startPoint = null;
    public PointF endPoint = null;

    /**
     * With no composition the progress getters return 0 and 1, and the null interpolator makes
     * isHold true.
     */
    public Keyframe(T value) {
        composition = null;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
        this.startValue = value;
        this.endValue = value;
    }

    @Override
    public String toString() {
        return BuilderUtil.newBuilder("Keyframe{startValue=").append(startValue)
                .append(", endValue=").append(endValue)
                .append(", startFrame=").append(startFrame)
                .append(", endFrame=").append(endFrame)
                .append(", interpolator=").append(interpolator)
                .append('}').toString();
    }
}
