package app.incall.callback;

/**
 * The call controls the in-call screens and the notification buttons ask of InCallManager.
 */
public interface InCallController {
    void answerCall();

    boolean disconnectCall();

    void toggleMute();

    void toggleSpeaker();

    void setHold(boolean hold);

    void openDialer();
}
