package app.call.state;

/**
 * Holds one public counter with no locking; it starts at zero.
 */
public class CallStateHolder {

    public int count;
}
