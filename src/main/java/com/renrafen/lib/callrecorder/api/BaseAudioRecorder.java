/*
 * Base for recorders that capture audio into a file. prepare sizes the buffer and builds the
 * underlying record. startRecord starts capture and hands this Runnable to a shared thread pool,
 * where run calls the subclass's writeDataToPcmFile. stopRecord stops and releases the record,
 * then calls writeDataToPcmFileFinished on the caller's thread. State comes from the parent class,
 * where only 2 counts as recording and 3 is both the initial value and the value after stopping.
 * While recording, a main-thread Handler reports elapsed time to an optional listener every 100
 * ms. After a stop the record is cleared, so prepare must run again before the next start.
 */
package com.renrafen.lib.callrecorder.api;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renrafen.lib.callrecorder.api.error.RecorderException;
import com.renrafen.lib.callrecorder.api.listener.OnDurationChangedListener;
import com.renrafen.lib.callrecorder.record.IAudioRecord;
import com.renrafen.lib.callrecorder.record.impl.RecorderFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseAudioRecorder extends BaseStateAudioRecorder implements Runnable {
    public static final int MSG_WHAT_DURATION_CHANGED = 0;
    /**
     * One cached pool is shared by every recorder instance; each successful start submits one task
     * to it.
     */
    public static ExecutorService sExecutorService = Executors.newCachedThreadPool();
    public IAudioRecord mAudioRecord;
    /**
     * Holds the minimum buffer size from the last prepare; it is 0 until prepare runs.
     */
    public int mBufferSizeInBytes;
    public Context mContext;
    public Handler mHandler;
    public OnDurationChangedListener mOnDurationChangedListener;
    public final int mAudioFormat;
    public final int mChannelConfig;
    public final int mSampleRateInHz;
    public final String outputFile;

    public BaseAudioRecorder(Context context, int sampleRateInHz, int channelConfig, int audioFormat, String outputFile) {
        this.mContext = context;
        this.mSampleRateInHz = sampleRateInHz;
        this.mChannelConfig = channelConfig;
        this.mAudioFormat = audioFormat;
        this.outputFile = outputFile;
        // Bound to the main looper, so the duration listener runs on the main thread whatever
        // thread started recording.
        this.mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // With no listener set, the report is skipped but the reposting below still
                // continues.
                if (BaseAudioRecorder.this.mOnDurationChangedListener != null) {
                    BaseAudioRecorder.this.mOnDurationChangedListener.onDurationChanged(BaseAudioRecorder.this.getDuration());
                }
                // Keep reporting the duration every 100 ms while recording.
                if (BaseAudioRecorder.this.isRecording()) {
                    BaseAudioRecorder.this.mHandler.sendEmptyMessageDelayed(MSG_WHAT_DURATION_CHANGED, 100);
                }
            }
        };
    }

    public int getAudioFormat() {
        return this.mAudioFormat;
    }

    public IAudioRecord getAudioRecord() {
        return this.mAudioRecord;
    }

    public int getBufferSizeInBytes() {
        return this.mBufferSizeInBytes;
    }

    public int getChannelConfig() {
        return this.mChannelConfig;
    }

    @Override
    public String getFilePath() {
        return this.outputFile;
    }

    public int getSampleRateInHz() {
        return this.mSampleRateInHz;
    }

    @Override
    public int getStatusCode() {
        // When there is no record, before prepare, after a failed prepare or after stop clears it,
        // the status is 7999.
        return this.mAudioRecord != null ? this.mAudioRecord.getStatusCode() : 7999;
    }

    @Override
    public void prepare() throws RecorderException {
        // getMinBufferSize returns ERROR or ERROR_BAD_VALUE, both negative, when the hardware
        // cannot be queried or the rate, channel and format combination is not supported.
        this.mBufferSizeInBytes = AudioRecord.getMinBufferSize(this.mSampleRateInHz, this.mChannelConfig, this.mAudioFormat);
        if (this.mBufferSizeInBytes == AudioRecord.ERROR || this.mBufferSizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
            // Stereo input fails with code 4; every other sizing failure uses code 3.
            if (this.mChannelConfig == AudioFormat.CHANNEL_IN_STEREO) {
                throw new RecorderException("Failed to get the minimum buffer size. The device may not support stereo recording.", 4);
            }
            throw new RecorderException("Failed to get the minimum buffer size. ", 3);
        }
        // Any failure in this block, including the uninitialized-state exception thrown inside it,
        // reaches the caller as a RecorderException with code 1.
        try {
            this.mAudioRecord = RecorderFactory.createAudioRecord(this.mContext, this.mSampleRateInHz, this.mChannelConfig, this.mAudioFormat, this.mBufferSizeInBytes);
            if (this.mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // The unusable record is released and not kept.
                this.mAudioRecord.release();
                this.mAudioRecord = null;
                throw new RecorderException("Failed to initialize an instance of the AudioRecord class.", 1);
            }
        } catch (Exception e) {
            throw new RecorderException("Failed to initialize an instance of the AudioRecord class.", e, 1);
        }
    }

    @Override
    public void run() {
        writeDataToPcmFile();
    }

    @Override
    public void setOnDurationChangedListener(OnDurationChangedListener onDurationChangedListener) {
        this.mOnDurationChangedListener = onDurationChangedListener;
    }

    @Override
    public void startRecord() throws RecorderException {
        // Does nothing if recording is already under way or if prepare has not produced a record.
        if (!isRecording() && this.mAudioRecord != null) {
            try {
                this.mAudioRecord.startRecording();
                // The start time is stamped before the first duration message, so the first report
                // is near 0 ms; after 350 ms of recording the listener has seen roughly 0, 100,
                // 200 and 300.
                setRecordingStartTime(System.currentTimeMillis());
                this.mHandler.sendEmptyMessage(MSG_WHAT_DURATION_CHANGED);
                setState(2);
                // Submitted after state becomes 2, so the pool task starts with isRecording
                // already true.
                sExecutorService.execute(this);
            } catch (Exception e) {
                // On failure the record is released, state returns to 3 and pending duration
                // reports are cancelled before the error is wrapped as code 1.
                e.printStackTrace();
                this.mAudioRecord.release();
                setState(3);
                this.mHandler.removeMessages(MSG_WHAT_DURATION_CHANGED);
                throw new RecorderException(String.format("AudioRecorder failed to start. Recording file: %s", getFilePath()), e, 1);
            }
        }
    }

    @Override
    public void stopRecord() throws RecorderException {
        // Does nothing unless recording.
        if (isRecording()) {
            if (this.mAudioRecord != null) {
                try {
                    // State becomes 3 before stop and release, so isRecording already reads false
                    // while the record shuts down.
                    setState(3);
                    this.mAudioRecord.stop();
                    this.mAudioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new RecorderException(String.format("AudioRecorder failed to stop. Recording file: %s", getFilePath()), e, 1);
                }
                // Clearing the record makes getStatusCode return 7999 and makes startRecord a
                // no-op until prepare runs again; this step is skipped if stop or release throws.
                this.mAudioRecord = null;
                // Runs on the thread that called stopRecord, after the record is released and
                // cleared, not on the pool thread.
                writeDataToPcmFileFinished();
            }
            // Cancels the pending duration report so the listener receives no further updates.
            this.mHandler.removeMessages(MSG_WHAT_DURATION_CHANGED);
        }
    }

    /**
     * Runs on a pool thread, called from run, once for each successful startRecord.
     */
    public abstract void writeDataToPcmFile();

    /**
     * Called from stopRecord after the record has been released and cleared.
     */
    public abstract void writeDataToPcmFileFinished();
}
