package app.overlay;

/**
 * Implemented by FloatingWindow and by OverlayManager, which forwards calls to it.
 */
public interface OverlayCallback {
    /**
     * Shows the floating window
     */
    void show(boolean recording);

    /**
     * The floating window was hidden
     */
    void onHidden();
}
