// Stand-in for the maker's config library (com.renrafen.lib.config), which no registry serves:
// it hands the libraries (billing, ad check) the process-wide application context.
package com.renrafen.lib.config;

import android.content.Context;

public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The running Application, found the way libraries without an init call find it
     * (ActivityThread.currentApplication()); kept once found.
     */
    public synchronized Context getGlobalContext() {
        if (globalContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    globalContext = (Context) app;
                }
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return globalContext;
    }
}
