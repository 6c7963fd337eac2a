/*
 * A single shared instance keeps two integer ids, appIconId and appNameId, and each stays -1 until
 * its setter assigns it.
 */
package app.incall.core;

public class CallStateHolder {
    public static final CallStateHolder instance = new CallStateHolder();

    public static CallStateHolder getInstance() {
        return instance;
    }

    public int appIconId = -1;

    public int appNameId = -1;

    public void setAppNameId(int appNameId) {
        this.appNameId = appNameId;
    }


    public void setAppIconId(int appIconId) {
        this.appIconId = appIconId;
    }
}
