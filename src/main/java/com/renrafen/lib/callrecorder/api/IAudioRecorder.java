/*
 * Recorder contract in which prepare, startRecord and stopRecord may throw RecorderException. In
 * BaseAudioRecorder, startRecord does nothing until prepare succeeds. One listener can be set for
 * duration changes.
 */
package com.renrafen.lib.callrecorder.api;

import com.renrafen.lib.callrecorder.api.error.RecorderException;
import com.renrafen.lib.callrecorder.api.listener.OnDurationChangedListener;

public interface IAudioRecorder {
    long getDuration();

    String getFilePath();

    int getStatusCode();

    boolean isRecording();

    void prepare() throws RecorderException;

    void setOnDurationChangedListener(OnDurationChangedListener onDurationChangedListener);

    void startRecord() throws RecorderException;

    void stopRecord() throws RecorderException;
}
