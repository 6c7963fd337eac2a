package com.renrafen.lib.callrecorder.api.error;

/**
 * Thrown by the recorders on device failures; the code tells which step failed (1: the
 * AudioRecord could not be created, started or stopped, 3: no minimum buffer size, 4: the same
 * for stereo).
 */
public class RecorderException extends Exception {
    public final int code;

    public RecorderException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RecorderException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
