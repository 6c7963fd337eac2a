/*
 * Forwards a segment's frames, values and progresses to its builder and then returns the value
 * field, which starts as the constructor's default.
 */
package app.animation.keyframe;

/*
  Passes the frame data on to the builder and returns the stored value.
*/
public class KeyframeEvaluator<T> {

    public final KeyframeBuilder<T> builder = new KeyframeBuilder<T>();

    public T value = null;

    public KeyframeEvaluator(T defaultValue) {
        this.value = defaultValue;
    }

    public final T evaluate(float startFrame, float endFrame, T startValue, T endValue,
                            float linearKeyframeProgress, float interpolatedKeyframeProgress,
                            float progress) {
        builder.withValues(startFrame, endFrame, startValue, endValue,
                linearKeyframeProgress, interpolatedKeyframeProgress, progress);
        // The arguments do not affect the result; only assigning value changes what comes back.
        return value;
    }
}
