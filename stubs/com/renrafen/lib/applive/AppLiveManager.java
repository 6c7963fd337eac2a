// Stand-in for the maker's keep-alive library (com.renrafen.lib.applive): the app's own services
// run as the manifest declares them, so there is nothing extra to start.
package com.renrafen.lib.applive;

public class AppLiveManager {

    private static final AppLiveManager INSTANCE = new AppLiveManager();

    public static AppLiveManager getInstance() {
        return INSTANCE;
    }

    public void startLiveService() {
    }
}
