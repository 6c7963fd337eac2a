/*
 * Records a call to a WAV file and decides whether the result counts as saved. prepareRecorder
 * names and creates the file and prepares a WavRecorder. startRecord and stopRecord queue the
 * recorder calls on one static single-thread executor, so they run off the caller's thread in the
 * order queued. onStartCommand acts on the intent action: start sends a stat event and queues the
 * start, while stop queues the stop, waits for it, checks the file, reports the outcome and stops
 * the hosting Service. Until prepareRecorder sets recorder, start and stop do nothing.
 */
package caller.live.freeapps.callrecorder.service.call;

import app.util.CallerAppUtils;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.callrecorder.service.CallRecordInfo;
import app.callrecorder.service.Logger;
import app.callrecorder.service.RecordStateChecker;

import caller.live.freeapps.callrecorder.CallerApplication;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import com.renrafen.lib.callrecorder.api.IAudioRecorder;
import com.renrafen.lib.callrecorder.api.PhoneStateListenerManager;
import com.renrafen.lib.callrecorder.api.error.RecorderException;
import com.renrafen.lib.callrecorder.api.impl.WavRecorder;
import com.renrafen.lib.callrecorder.util.WaveUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseRecordService implements RecordServiceApi {

    public IAudioRecorder recorder;
    /**
     * Static and single-threaded, so tasks from every instance share one queue, and a stop queued
     * after a start always runs after it.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Stays -1 until a subclass updates it, and is passed as the call length to showEndReminder.
     */
    public long duration=-1;
    public Service service;
    /**
     * Set only by the stop action, and read by subclasses after the base onStartCommand returns.
     */
    public boolean recordSaved;

    public BaseRecordService(Service service) {
        this.service = service;
    }

    /**
     * For contact "Ann" and number "555", the file is recorder_Ann_555_ followed by the
     * yyMMdd_HHmmss stamp and .wav, inside cache/caller_recorder; an empty name or number is left
     * out. Failures are only printed, and if one comes before createWavRecorder returns, recorder
     * stays null.
     */
    public void prepareRecorder() {
        try {
            String dirPath = CallerAppUtils.getCacheDirectory().getAbsolutePath() + File.separator + "caller_recorder";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                // mkdir creates only the last folder, so the cache directory itself must already
                // exist.
                dir.mkdir();
            }
            long currentTime = System.currentTimeMillis();

            // replaceAll turns the space in the pattern into an underscore, so the stamp has no
            // spaces.
            String dateString = new SimpleDateFormat("yyMMdd HHmmss").format(new Date(currentTime)).replaceAll(" ", "_");
            CallLogInfo callLogInfo = CallRecordInfo.InstanceHolder.INSTANCE.toLogInfo(service);
            String name = "recorder";
            if (!TextUtils.isEmpty(callLogInfo.getContactName())) {
                // A separator in the name would point into folders that do not exist.
                name += "_" + callLogInfo.getContactName().replace(File.separatorChar, '_');
            }
            if (!TextUtils.isEmpty(callLogInfo.getContactNumber())) {
                name += "_" + callLogInfo.getContactNumber();
            }
            name += "_" + dateString;

            String path = String.format("%s%s%s.wav", dirPath, File.separator, name);

            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }

            recorder = WavRecorder.createWavRecorder(service, path);
            recorder.prepare();
        } catch (RecorderException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns as soon as the task is queued; recorder is checked for null when the task runs, not
     * here.
     */
    public final synchronized void startRecord() {
        Logger.log(TAG, "startRecord##before", Log.ERROR);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    try {
                        recorder.startRecord();
                    } catch (RecorderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Logger.log(TAG, "startRecord##end", Log.ERROR);
    }

    /**
     * This is queued behind any pending start on the same thread and also returns before the stop
     * happens.
     */
    public final synchronized void stopRecord() {
        Logger.log(TAG, "stopRecord##before", Log.ERROR);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (recorder != null) {
                    try {
                        recorder.stopRecord();
                    } catch (RecorderException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        Logger.log(TAG, "stopRecord##end", Log.ERROR);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(action, ACTION_PING)) {
                Logger.log(TAG, "RECORD_ACTION_PING", Log.ERROR);

            } else if (TextUtils.equals(action, ACTION_RECORD_START)) {
                Logger.log(TAG, "RECORD_ACTION_RECORD_START", Log.ERROR);
                int recordState = RecordStateChecker.RecordStateCheckerHolder.INSTANCE.permissionState;

                // 1 means recording was permitted automatically, 2 manually
                if (recordState == 1
                        || recordState == 2) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("from", recordState == 1 ? "auto" : "manual");
                    CallerAppUtils.sendStatEventWithParams(service, "record_start", params);
                }

                startRecord();

            } else if (TextUtils.equals(action, ACTION_RECORD_STOP)) {
                Logger.log(TAG, "RECORD_ACTION_RECORD_STOP", Log.ERROR);
                boolean needToReport = false;
                // This default is used when there is no recorder, but then needToReport stays
                // false, so 7999 is never sent.
                int statusCode = 7999;
                if (recorder != null) {
                    // Read before the stop is queued, so these values describe the recording as it
                    // stood before stopping.
                    needToReport = recorder.isRecording();
                    statusCode = recorder.getStatusCode();
                }

                
                stopRecord();
                // The file is measured once the queued stop has run and the header holds its sizes.
                try {
                    // The empty task can only finish after every earlier task on the single
                    // thread, so get() blocks until the queued stop has run.
                    executor.submit(() -> { }).get();
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }

                if(recorder != null) {
                    String filePath = recorder.getFilePath();
                    long fileSize = 0;
                    if (!TextUtils.isEmpty(filePath)) {
                        FileChannel channel = null;
                        try {
                            File file = new File(filePath);
                            if (file.exists() && file.isFile()) {
                                channel = new FileInputStream(file).getChannel();
                                fileSize = channel.size();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (channel != null)
                                    channel.close();
                            }catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    
                    // 44 bytes is the size of a canonical WAV header, so a file no larger than
                    // that holds no audio. A larger file counts only if a positive media duration
                    // can be read from it.
                    if (fileSize > 44) {
                        String path = recorder.getFilePath();
                        if (WaveUtil.getMediaDuration(CallerApplication.instance, path) > 0) {
                            recordSaved = true;
                        } else {
                            recordSaved = false;
                        }

                    } else {
                        recordSaved = false;
                    }
                } else {
                    recordSaved = false;
                }

                if (recordSaved) {
                    // Only a saved recording publishes its path to the shared call info.
                    CallRecordInfo.InstanceHolder.INSTANCE.filePath = recorder.getFilePath();
                }

                if (needToReport) {

                    HashMap<String, String> params = new HashMap<>();
                    // statusCode 0 becomes "ok", 8000 becomes "load_fail", and any other code is
                    // sent as its number, such as "3".
                    params.put("status",
                            statusCode == 0
                                    ? "ok" :
                                    statusCode == 8000
                                            ? "load_fail"
                                            : String.valueOf(statusCode));

                    CallerAppUtils.sendStatEventWithParams(service, "record_end", params);
                }

                // The end reminder is shown whether or not anything was saved, and only after that
                // is the hosting Service stopped.
                CallRecordInfo.InstanceHolder.INSTANCE.showEndReminder(service, true, recordSaved, duration, PhoneStateListenerManager.getInstance
                        (service).isFromInCallPage());
                service.stopSelf();
            }
        }
        // With START_NOT_STICKY, the system does not restart the service with a null intent after
        // the process is killed.
        return Service.START_NOT_STICKY;
    }

    /**
     * Nothing is released here; the static executor is shared by every instance and is not shut
     * down.
     */
    public void onDestroy() {
    }
}
