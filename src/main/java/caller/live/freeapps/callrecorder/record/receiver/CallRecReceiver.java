/*
 * Logs each received broadcast and passes it on to the phone listener service as a null command.
 */
package caller.live.freeapps.callrecorder.record.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import caller.live.freeapps.callrecorder.target26.helper.AmberCallerServiceCompat;

import app.callrecorder.service.Logger;

public class CallRecReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("CallRecProcessing", "CallRecReceiver onReceive", Log.ERROR);
        // A null command stops at the empty-command check in onStartCommand, so the useful effect
        // of this call is getting PhoneListenerService created if it isn't running.
        AmberCallerServiceCompat.sendCommand(context, null);
    }
}
