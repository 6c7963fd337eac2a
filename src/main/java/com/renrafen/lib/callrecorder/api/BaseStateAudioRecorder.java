/*
 * Holds the recorder state and start time. Only state 2 counts as recording, and duration is the
 * milliseconds since the stored start time, or 0 while that time is still -1.
 */
package com.renrafen.lib.callrecorder.api;

public abstract class BaseStateAudioRecorder implements IAudioRecorder {
    public long mRecordingStartTime = -1;
    public int state = 3;

    @Override
    public long getDuration() {
        return this.mRecordingStartTime == -1 ? 0 : System.currentTimeMillis() - this.mRecordingStartTime;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public boolean isRecording() {
        return this.state == 2;
    }

    public void setRecordingStartTime(long recordingStartTime) {
        this.mRecordingStartTime = recordingStartTime;
    }

    public void setState(int state) {
        this.state = state;
    }
}
