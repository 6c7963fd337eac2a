/*
 * Contract for registering and unregistering call log change listeners.
 */
package calllog.repository;

public interface CallLogObservable {
    void addOnCallLogDataChangedListener(CallLogListener listener);

    void removeOnCallLogDataChangedListener(CallLogListener listener);
}
