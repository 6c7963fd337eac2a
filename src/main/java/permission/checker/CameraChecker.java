/*
 * Claims only CAMERA below API 23; GroupChecker does the check.
 */
package permission.checker;

import android.Manifest;

/**
 * Camera, below API 23.
 */
public class CameraChecker extends GroupChecker {

    public CameraChecker() {
        super(Manifest.permission.CAMERA);
    }
}
