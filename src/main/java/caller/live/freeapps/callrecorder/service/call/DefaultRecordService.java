/*
 * Adds nothing to CallRecordService; it only passes the hosting Service up.
 */
package caller.live.freeapps.callrecorder.service.call;

import android.app.Service;

public class DefaultRecordService extends  CallRecordService {
    public DefaultRecordService(Service service) {
        super(service);
    }
}
