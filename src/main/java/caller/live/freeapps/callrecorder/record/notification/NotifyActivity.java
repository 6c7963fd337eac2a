/*
 * Handles a tap on the recording notification. It collapses the status bar, reads the "Status"
 * extra, runs the one action for that status and then finishes straight away without showing
 * content of its own. INIT starts recording for the number held in the shared CallRecordInfo.
 * SAVED and ERROR first cancel the recorder notification, then open the latest call's record
 * detail or the main screen.
 */
package caller.live.freeapps.callrecorder.record.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import app.util.CallerAppUtils;
import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.SystemUtils;
import caller.live.freeapps.callrecorder.notification.RecordNotifier;
import calllog.repository.CallLogRepository;

public class NotifyActivity extends Activity {

    public NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.collapseStatusBar(this);
        // A missing extra reads as 0, and a value that matches no case does nothing before finish.
        int status = getIntent().getIntExtra("Status", 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        switch (status) {
            case RecordNotifier.Status.INIT:
                String phoneNumber = CallRecordInfo.InstanceHolder.INSTANCE.phoneNumber;
                CallerAppUtils.startCallRecording(this, phoneNumber, 1, "action.record.start");
                break;
            // RECORDING takes no action; the tap only collapses the status bar.
            case RecordNotifier.Status.RECORDING:
                break;
            case RecordNotifier.Status.SAVED:
                notificationManager.cancel(RecordNotifier.NOTIFICATION_ID);
                CallerAppUtils.openRecordDetail(this, CallLogRepository.SingletonHolder.INSTANCE.getLatestCallLog());
                break;
            case RecordNotifier.Status.ERROR:
                notificationManager.cancel(RecordNotifier.NOTIFICATION_ID);
                CallerAppUtils.openMainActivity(this);
                break;
        }
        // Called after every branch, so the activity ends as soon as its action has been launched.
        finish();
    }
}
