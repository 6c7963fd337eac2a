package com.renrafen.lib.callrecorder.record;

/**
 * The audio source a recorder reads from. getState returns 1 once initialized; getStatusCode
 * returns 0 while the source delivers data and 8000 when it failed to start capturing.
 */
public interface IAudioRecord {
    int getState();

    int getStatusCode();

    void startRecording();

    /**
     * Returns the number of bytes read, or a negative error code.
     */
    int read(byte[] buffer, int offset, int size);

    void stop();

    void release();
}
