package app.animation.keyframe;

/**
 * Recebe os dados de um quadro sem guardá-los e devolve a própria instância.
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
