/*
 * Opens the record detail screen for the tapped row of the record list.
 */
package app.ui.listener;

import app.util.CallerAppUtils;

import android.view.View;

import caller.live.freeapps.callrecorder.bean.CallLogInfo;
import caller.live.freeapps.callrecorder.ui.activity.RecordListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CallLogItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final RecordListActivity activity;
    public CallLogItemClickListener(RecordListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the activity's callLogs list directly, so that list must match the
        // adapter's order. Null entries are ignored.
        CallLogInfo callLog = this.activity.callLogs.get(position);
        if (callLog != null) {
            CallerAppUtils.openRecordDetail(activity, callLog);
        }
    }
}
