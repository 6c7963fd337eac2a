/*
 * Preloads the end-of-call ad each time a broadcast arrives; the phone listener service registers
 * it in code for the once-a-minute time tick.
 */
package caller.live.freeapps.callrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callrecorder.service.EndCallAdCache;

public class TimeTickerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EndCallAdCache.INSTANCE.preloadAd();
    }
}
