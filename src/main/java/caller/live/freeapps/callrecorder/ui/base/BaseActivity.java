/*
 * Base for these activities. onCreate stores the activity as context for subclasses, and onDestroy
 * releases a ButterKnife binding if a subclass stored one in unbinder. onPause and onResume report
 * to MobclickAgent. isAlive delegates to CallerAppUtils, and setImmersiveMode adjusts the decor
 * view and window flags.
 */
package caller.live.freeapps.callrecorder.ui.base;

import app.util.CallerAppUtils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;

import app.fragment.FragmentTag;

public class BaseActivity extends AppCompatActivity implements FragmentTag {
    public Context context;
    public Unbinder unbinder;

    public boolean isAlive() {
        return CallerAppUtils.isActivityAlive(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses reading context must call super.onCreate first; before that it is null.
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A subclass that never binds leaves unbinder null, so the check skips it; calling unbind
        // twice on the same binding would throw.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void setImmersiveMode() {
        // toggle the stable and fullscreen layout flags
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility()
                ^ View.SYSTEM_UI_FLAG_LAYOUT_STABLE ^ View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
