/*
 * Singleton front for the FloatingWindow that lets show through only when the overlay permission
 * check passes, and forwards onHidden only when the latest show passed that check.
 */
package app.overlay;

import android.content.Context;

import app.util.CallerAppUtils;

/**
 * Floating window manager
 *
 */
public class OverlayManager implements OverlayCallback {

    public static OverlayManager instance;

    public Context context;

    public boolean visible;

    public OverlayCallback layer;

    public OverlayManager(Context context) {
        this.context = context;
        this.layer = new FloatingWindow(context);
    }

    /**
     * The first caller's context is kept for the life of the process; context arguments from later
     * calls are ignored.
     */
    public static OverlayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OverlayManager.class) {
                if (instance == null) {
                    instance = new OverlayManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onHidden() {
        if (visible) {
            layer.onHidden();
        }
    }

    @Override
    public void show(boolean recording) {
        visible = CallerAppUtils.hasOverlayPermission(context);
        if (visible) {
            layer.show(recording);
        }
    }
}
