// Stand-in for the maker's config library (com.renrafen.lib.config): holds the application
// context, which the Application hands over with setGlobalContext at start.
package com.renrafen.lib.config;

import android.content.Context;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private Context globalContext;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setGlobalContext(Context context) {
        globalContext = context.getApplicationContext();
    }

    public Context getGlobalContext() {
        return globalContext;
    }
}
