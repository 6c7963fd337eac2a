/*
 * A Binder typed by a Service subclass; its constructor ignores the argument and keeps no state.
 */
package caller.live.freeapps.callrecorder.service2;

import android.app.Service;
import android.os.Binder;

public final class ServiceBinder<T extends Service> extends Binder {
    public ServiceBinder(T service) {
    }
}
