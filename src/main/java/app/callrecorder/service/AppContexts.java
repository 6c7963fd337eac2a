/*
 * Hands out the running app's application context through one static method.
 */
package app.callrecorder.service;

import android.content.Context;

import caller.live.freeapps.callrecorder.CallerApplication;

public final class AppContexts {

    public static Context getContext(ContextProvider provider) {
        return CallerApplication.instance.getApplicationContext();
    }

}
