package app.overlay;

/**
 * Implemented by FloatingWindow and by OverlayManager, which forwards calls to it.
 */
public interface OverlayCallback {
    /**
     * 显示悬浮窗口
     */
    void show(boolean recording);

    /**
     * 悬浮窗口被隐藏
     */
    void onHidden();
}
