// Stands in for StatusBarUtil (com.jaeger.statusbarutil, served on jcenter only): tints the status bar.
package com.jaeger.library;

import android.app.Activity;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        setColor(activity, color);
        drawerLayout.setStatusBarBackgroundColor(color);
    }
}
