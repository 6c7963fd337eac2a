package com.renrafen.lib.callrecorder.api.impl;

import android.content.Context;
import android.media.AudioFormat;

import com.renrafen.lib.callrecorder.api.BaseAudioRecorder;
import com.renrafen.lib.callrecorder.api.IAudioRecorder;
import com.renrafen.lib.callrecorder.record.IAudioRecord;
import com.renrafen.lib.callrecorder.util.WaveUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Records 16-bit mono PCM into a WAV file: a 44-byte header is written first, the samples are
 * appended while recording, and the header gets the final sizes once the record is released.
 */
public class WavRecorder extends BaseAudioRecorder {
    public static final int SAMPLE_RATE_IN_HZ = 16000;

    /**
     * Counted down when the writer has closed the file; one recording per recorder.
     */
    public final CountDownLatch writerFinished = new CountDownLatch(1);

    public WavRecorder(Context context, int sampleRateInHz, int channelConfig, int audioFormat, String outputFile) {
        super(context, sampleRateInHz, channelConfig, audioFormat, outputFile);
    }

    public static IAudioRecorder createWavRecorder(Context context, String path) {
        return new WavRecorder(context, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, path);
    }

    @Override
    public void writeDataToPcmFile() {
        // stopRecord clears the field while this loop may still run.
        IAudioRecord audioRecord = this.mAudioRecord;
        byte[] buffer = new byte[this.mBufferSizeInBytes];
        File file = new File(this.outputFile);
        FileOutputStream out = null;
        try {
            // A valid header from the start, so the file can be measured before the stop has run.
            out = new FileOutputStream(file);
            out.write(new byte[44]);
            out.close();
            WaveUtil.mergeHeaderToPcm(file, this.mSampleRateInHz, this.mChannelConfig, this.mAudioFormat);
            out = new FileOutputStream(file, true);
            while (isRecording() && audioRecord != null) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A negative count is an error of the record (e.g. the microphone is gone): the
                // file keeps what it has instead of the loop spinning until the stop.
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            writerFinished.countDown();
        }
    }

    @Override
    public void writeDataToPcmFileFinished() {
        try {
            writerFinished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        WaveUtil.mergeHeaderToPcm(new File(this.outputFile), this.mSampleRateInHz, this.mChannelConfig, this.mAudioFormat);
    }
}
