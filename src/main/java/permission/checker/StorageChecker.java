/*
 * Hands GroupChecker the read and write external-storage permissions as one group to check.
 */
package permission.checker;

import android.Manifest;

/**
 * Storage group, below API 23.
 */
public class StorageChecker extends GroupChecker {

    public StorageChecker() {
        super(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
