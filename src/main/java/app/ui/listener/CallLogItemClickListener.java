package app.ui.listener;

import app.util.u;

import android.view.View;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordListActivity;

import e.g.a.a.a.b_2;

/**
 * Opens the tapped call log entry from the record list.
 */
public class CallLogItemClickListener implements b_2.d_2 {
    public final RecordListActivity activity;
    public CallLogItemClickListener(RecordListActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(b_2 adapter, View view, int position) {
        // position indexes activity.callLogs directly, so that list must stay in the adapter's
        // order. Null entries are skipped.
        CallLogInfo callLog = this.activity.callLogs.get(position);
        if (callLog != null) {
            u.a(activity, callLog);
        }
    }
}
