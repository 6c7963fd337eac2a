/*
 * Claims ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION below API 23; GroupChecker does the
 * check.
 */
package permission.checker;

import android.Manifest;

/**
 * Location group, below API 23.
 */
public class LocationChecker extends GroupChecker {

    public LocationChecker() {
        super(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
