/*
 * Dialog whose show() is skipped unless the host context is still usable and the dialog is not
 * already visible.
 */
package dialog.base;

import androidx.appcompat.app.AppCompatDialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

public class SafeDialog extends AppCompatDialog implements ShowGuard {

    public Context hostContext;

    public SafeDialog(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    public void show() {
        // only show while the host activity is still alive
        boolean isHostActive = false;
        // A null context never shows and a non-Activity context counts as active; an Activity must
        // not be finishing, nor destroyed on API 17 and up, where isDestroyed exists.
        if (null != hostContext) {
            isHostActive = true;
            if (hostContext instanceof Activity) {
                Activity activity = (Activity) hostContext;
                isHostActive = !activity.isFinishing();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    isHostActive = isHostActive && !activity.isDestroyed();
                }
            }
        }
        if (isHostActive && !isShowing()) {
            super.show();
        }
    }
}
