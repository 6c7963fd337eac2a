/*
 * Adds a status notification and a duration listener to the base recording flow. prepareRecorder
 * creates the notifier and, when a recorder exists, keeps the inherited duration field current.
 * onStartCommand runs the base handling first and then shows the matching status. prepareRecorder
 * must be called before onStartCommand, since notifier is only set there.
 */
package caller.live.freeapps.callrecorder.service.call;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import app.overlay.OverlayManager;
import caller.live.freeapps.callrecorder.notification.RecordNotifier;
import caller.live.freeapps.callrecorder.notification.RecordNotifier.Status;

import com.renrafen.lib.callrecorder.api.IAudioRecorder;
import com.renrafen.lib.callrecorder.api.listener.OnDurationChangedListener;

public class CallRecordService extends BaseRecordService {

    public RecordNotifier notifier;

    public CallRecordService(Service service) {
        super(service);
    }

    @Override
    public void prepareRecorder() {
        super.prepareRecorder();
        // The notifier is created even when preparation failed, so the status updates below still
        // have a target.
        notifier = new RecordNotifier(service);
        IAudioRecorder current = recorder;
        if (current != null) {
            current.setOnDurationChangedListener(new OnDurationChangedListener() {
                @Override
                public void onDurationChanged(long timeInMs) {
                    duration = timeInMs;
                }
            });
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs first, so on stop the recording has finished and recordSaved is decided before
        // the status is chosen.
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ACTION_PING)) {
                notifier.updateStatus(Status.INIT, 0);
            } else if (TextUtils.equals(action, ACTION_RECORD_START)) {
                notifier.updateStatus(Status.RECORDING, 0);
                OverlayManager.getInstance(service).show(true);
            } else if (TextUtils.equals(action, ACTION_RECORD_STOP)) {
                // Duration is passed as 0 here, and only RECORDING displays it.
                notifier.updateStatus(recordSaved ? Status.SAVED : Status.ERROR, 0);
            }
        }
        return Service.START_NOT_STICKY;
    }
}
