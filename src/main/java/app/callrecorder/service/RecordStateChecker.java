/*
 * Decides whether the current call should be recorded and stores the result in permissionState,
 * which callers read after calling computeRecordState. It checks storage and audio permissions
 * first, then the auto-record switch, then the contact filter and call-type filter from
 * AppPreferences.
 */
package app.callrecorder.service;

import android.Manifest;
import android.content.Context;

import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;

public class RecordStateChecker {

    /**
     * Holds the last result of computeRecordState, one of 0, 1 or 2. It stays 0 until the first
     * computation.
     */
    public int permissionState;

    private RecordStateChecker() {
    }

    public static final class RecordStateCheckerHolder {
        public static final RecordStateChecker INSTANCE = new RecordStateChecker();
    }

    public void computeRecordState(Context context, boolean isOutgoing, String phoneNumber) {
        // 0: missing permission, 1: record, 2: no need to record
        int state = 2;
        // State 0 is set when hasPermissions returns false for these three permissions. The
        // other branches run only when it returns true.
        if (!PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            state = 0;
        } else if (AppPreferences.isAutoAudioRecordOpen()) {
            // When auto-record is off, state stays 2.
            int audioRecordContactFilterType = AppPreferences.getContactFilterType();
            // Contact and call-type filters are applied only when hasPermission for contacts is
            // true or the contact filter is 0.
            if (PermissionHelper.HelperHolder.INSTANCE.hasPermission(context,
                    Manifest.permission.READ_CONTACTS) || audioRecordContactFilterType
                    == 0) {
                int audioRecordContactCallType = AppPreferences.getContactCallType();
                // Example: with filter 1 and a number whose contact id is not -1, the contact is
                // accepted. With filter 2, only a number without a contact is accepted.
                boolean contactAccepted =
                        audioRecordContactFilterType == 0
                                || (audioRecordContactFilterType
                                == 1 &&
                                CallerAppUtils.getContactIdFromNumber(context, phoneNumber) != -1)
                                || (audioRecordContactFilterType ==
                                2 &&
                                CallerAppUtils.getContactIdFromNumber(context, phoneNumber) == -1);
                // Example: call type 2 with isOutgoing true is accepted. Call type 1 with
                // isOutgoing true is not, which gives state 2.
                boolean callTypeAccepted = 0
                        == audioRecordContactCallType || (
                        audioRecordContactCallType == 1 && !isOutgoing) || (
                        audioRecordContactCallType == 2 && isOutgoing);
                state = contactAccepted && callTypeAccepted
                        ? 1 : 2;
            }
        }
        this.permissionState = state;
    }
}
