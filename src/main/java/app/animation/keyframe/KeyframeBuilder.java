package app.animation.keyframe;

/**
 * Takes the data of a frame without storing it and returns its own instance.
 */
public class KeyframeBuilder<T> {

    /**
     * Nothing is stored. The call only returns this instance.
     */
    public KeyframeBuilder<T> withValues(float startFrame, float endFrame,
                                         T startValue, T endValue,
                                         float startProgress, float endProgress,
                                         float progress) {
        return this;
    }

}
