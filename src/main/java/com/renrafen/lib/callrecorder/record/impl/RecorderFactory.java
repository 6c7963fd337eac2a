/*
 * createAudioRecord builds an AudioRecord on the microphone source and wraps it in
 * SystemAudioRecord. The wrapper passes each IAudioRecord call to that AudioRecord and adds
 * statusCode, which is set when recording starts.
 */
package com.renrafen.lib.callrecorder.record.impl;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.renrafen.lib.callrecorder.record.IAudioRecord;

/**
 * Creates the audio source for a recorder: the device microphone through AudioRecord.
 */
public class RecorderFactory {

    public static IAudioRecord createAudioRecord(Context context, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        // Invalid parameters can make the AudioRecord constructor throw IllegalArgumentException,
        // which reaches the caller unhandled here.
        return new SystemAudioRecord(new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes));
    }

    public static class SystemAudioRecord implements IAudioRecord {
        public final AudioRecord audioRecord;
        /**
         * Stays 0 until startRecording sets it.
         */
        public int statusCode;

        public SystemAudioRecord(AudioRecord audioRecord) {
            this.audioRecord = audioRecord;
        }

        @Override
        public int getState() {
            // AudioRecord.STATE_INITIALIZED is 1, which matches the value IAudioRecord documents
            // for a ready source.
            return audioRecord.getState();
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public void startRecording() {
            audioRecord.startRecording();
            // Another app holding the microphone leaves the record stopped: reported as 8000.
            statusCode = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING ? 0 : 8000;
        }

        @Override
        public int read(byte[] buffer, int offset, int size) {
            // Returns the byte count, or one of AudioRecord's negative error codes.
            return audioRecord.read(buffer, offset, size);
        }

        @Override
        public void stop() {
            audioRecord.stop();
        }

        @Override
        public void release() {
            audioRecord.release();
        }
    }
}
