/*
 * Holds the details of the call being recorded in one process-wide instance and turns them into a
 * CallLogInfo. After a call it works out a result code, reports unavailable reasons, saves the log
 * and opens the end-of-call reminder. showEndReminder builds the entry from the singleton's fields
 * on a database task, clears those fields, inserts the entry and then posts back to the main
 * thread to start the reminder screen.
 */
package app.callrecorder.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.permission2.PermissionHelper;
import app.util.CallerAppUtils;
import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.EndCallReminderActivity;

import calllog.repository.CallLogRepository;

import com.renrafen.lib.callrecorder.util.WaveUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Recording data
 */
public class CallRecordInfo implements ContextProvider {

    /**
     * Holder idiom: INSTANCE is created the first time this holder class is loaded.
     */
    public static final class InstanceHolder {
        public static final CallRecordInfo INSTANCE = new CallRecordInfo();
    }

    //Call start timestamp
    public long startTime;

    /**
     * An empty or null value makes toLogInfo store the unknown-number string with no name or
     * photo. It is reset to empty after each save.
     */
    public String phoneNumber;

    //Recording file path
    public String filePath;

    /**
     * Stored as call type 0 when true and 1 when false.
     */
    public boolean outgoing;

    private CallRecordInfo() {

    }

    /**
     * The number is normalized first, and that normalized form is used for the name lookup and the
     * photo lookup. The recording length is read from the file at filePath through WaveUtil.
     */
    public CallLogInfo toLogInfo(Context context) {
        CallLogInfo callLogInfo = new CallLogInfo();
        if (TextUtils.isEmpty(phoneNumber)) {
            callLogInfo.setContactNumber(getContext().getString(R.string.number_unknown));
        } else {
            String number = CallerAppUtils.normalizePhoneNumber(phoneNumber);
            callLogInfo.setContactNumber(number);
            callLogInfo.setContactName(CallerAppUtils.lookupContactName(getContext(), number));
            callLogInfo.setContactPhotoUri(CallerAppUtils.getContactPhotoUri(context, number));
        }
        // outgoing holds the listener's isOutgoing flag; the call type is 0 for outgoing and 1 for
        // incoming, as the call list shows them.
        callLogInfo.setCallType(outgoing ? 0 : 1);
        callLogInfo.setDate(startTime);
        callLogInfo.setRecordFilePath(filePath);
        callLogInfo.setRecordDuration(WaveUtil.getMediaDuration(CallerApplication.instance, filePath));
        return callLogInfo;
    }

    /**
     * The result code is chosen by the first matching test. A virtual SIM gives 1, no SIM gives 13
     * and a call not from the caller camera gives 12. A missing recording or storage permission
     * gives 14, and a checker state of 0 or 2 gives 12. Otherwise recordTime decides: 3000 ms
     * falls in [0, 5000) and gives 15, while 7000 ms or -1 gives 16.
     */
    public void showEndReminder(final Context context, boolean fromCallerCamera, boolean virtualSimEnable, long recordTime, final boolean showAd) {
        // 13 to 16 are reported below as "unavailable" reasons
        final int result;
        if (virtualSimEnable) {
            result = 1;
        } else if (!CallerAppUtils.hasSimCard()) {
            result = 13;
        } else if (!fromCallerCamera) {
            result = 12;
        } else {
            if (PermissionHelper.HelperHolder.INSTANCE.hasPermissions(context,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                int recordState = RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState;
                if (recordState != 0 && recordState != 2) {
                    if (recordTime < 0 || recordTime >= 5000) {
                        result = 16;
                    } else {
                        result = 15;
                    }
                } else {
                    result = 12;
                }
            } else {
                result = 14;
            }
        }

        // Codes 1 and 12 match no case, so they send no event. Codes 13 to 16 each send one
        // "unavailable" event with its reason.
        Map<String, String> params = new HashMap<>();
        switch (result) {
            case 13:
                params.put("reason", "no_sim");
                CallerAppUtils.sendStatEventWithParams(context, "unavailable", params);
                break;
            case 14:
                params.put("reason", "permission");
                CallerAppUtils.sendStatEventWithParams(context, "unavailable", params);
                break;
            case 15:
                params.put("reason", "short");
                CallerAppUtils.sendStatEventWithParams(context, "unavailable", params);
                break;
            case 16:
                params.put("reason", "nowhy");
                CallerAppUtils.sendStatEventWithParams(context, "unavailable", params);
                break;
        }

        // toLogInfo has to run before the fields are cleared; in the other order the entry would
        // get the unknown number and no recording path. The insert also runs before the reminder
        // is posted, so the screen opens only after the entry is saved.
        Runnable saveCallLog = () -> {
            CallLogInfo callLogInfo = InstanceHolder.INSTANCE.toLogInfo(context);
            CallRecordInfo recordInfo = InstanceHolder.INSTANCE;
            recordInfo.phoneNumber = "";
            recordInfo.outgoing = false;
            recordInfo.startTime = 0;
            recordInfo.filePath = null;
            CallLogRepository.SingletonHolder.INSTANCE.insertCallLog(callLogInfo);
            Runnable openReminder = () -> {
                CallerAppUtils.sendStatEventWithParams(context, "permission_back",
                        PermissionReporter.INSTANCE.collectPermissionStatus(context));
                Intent intent = new Intent(context, EndCallReminderActivity.class);
                intent.putExtra("data", callLogInfo);
                intent.putExtra("show_ad", showAd);
                intent.putExtra("record_result", result);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            };
            ThreadHandlers.mainHandler.post(openReminder);
        };
        ThreadHandlers.postDbTask(saveCallLog);
    }

    /**
     * The context comes from AppContexts, keyed on this instance.
     */
    @Override
    public Context getContext() {
        return AppContexts.getContext(this);
    }
}
