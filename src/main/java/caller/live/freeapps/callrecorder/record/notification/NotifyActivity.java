package caller.live.freeapps.callrecorder.record.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;

import app.util.CallerAppUtils;
import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.SystemUtils;
import calllog.repository.CallLogRepository;

/**
 * Activity with no UI: it acts on the "Status" extra, then finishes at once.
 */
public class NotifyActivity extends Activity {

    public NotificationManager notificationManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.collapseStatusBar(this);
        // A missing extra defaults to 0, which starts recording for the stored number.
        int status = getIntent().getIntExtra("Status", 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        switch (status) {
            case 0:
                String phoneNumber = CallRecordInfo.InstanceHolder.INSTANCE.phoneNumber;
                boolean recorded = CallRecordInfo.InstanceHolder.INSTANCE.outgoing;
                CallerAppUtils.startCallRecording(this, phoneNumber, 1, "action.record.start");
                break;
            case 1:
                break;
            case 2:
                // Notification 2 is cleared before opening the record detail or the main screen.
                notificationManager.cancel(2);
                CallerAppUtils.openRecordDetail(this, CallLogRepository.SingletonHolder.INSTANCE.getLatestCallLog());
                break;
            case 3:
                notificationManager.cancel(2);
                CallerAppUtils.openMainActivity(this);
                break;
        }
        // Reached for every status, including 1 and unknown values.
        finish();
    }
}
