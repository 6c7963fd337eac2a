/*
 * Turns the recorded call logs from CallLogRepository into a flat list of rows for display,
 * inserting a date header whenever the day changes and optionally one ad row. The list is built
 * synchronously and handed to the callback. Nothing is delivered when the callback is null or the
 * context is not alive.
 */
package app.callrecorder.service;

import android.content.Context;
import android.text.format.DateUtils;

import d.a.a.a.calllog.CallLogItem;
import app.util.CallerAppUtils;

import caller.live.freeapps.callrecorder.R;
import caller.live.freeapps.callrecorder.bean.CallLogInfo;

import calllog.repository.CallLogRepository;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CallLogLoader {

    public void loadCallLogs(Context context, final boolean isFirstIn,
            final ResultCallback<CallLogItem> callback) {
        // An early return here means the callback is never invoked, not even with an empty list.
        if (callback == null || !CallerAppUtils.isContextAlive(context)) {
            return;
        }

        List<CallLogInfo> callLogList;
        callLogList = CallLogRepository.SingletonHolder.INSTANCE.getRecordedCallLogs();

        List<CallLogItem> list = new ArrayList<>();
        // The context is checked again after the repository read. If it is no longer alive, or
        // there are no logs, the callback receives an empty list.
        if (CallerAppUtils.isContextAlive(context) && !CallerAppUtils.isCollectionEmpty(callLogList)) {
            // Starts at epoch 0, so the first valid log normally opens a new day group.
            long lastGroupDate = 0;
            int index = 0;
            for (CallLogInfo callLogInfo : callLogList) {
                // Logs without a positive date are skipped and do not advance index.
                if (callLogInfo == null || callLogInfo.getDate() <= 0) {
                    continue;
                }
                long curGroupDate = callLogInfo.getDate();
                Calendar lastGroupCalendar = Calendar.getInstance();
                Calendar groupCalendar = Calendar.getInstance();
                lastGroupCalendar.setTime(new Date(lastGroupDate));
                groupCalendar.setTime(new Date(curGroupDate));
                // Only the date of the last header is compared, so the input must be ordered by
                // day. For example, two logs from one day followed by one from the previous day
                // give header, log, log, header, log. Unsorted input would repeat headers.
                boolean notInSameDay = lastGroupCalendar.get(Calendar.YEAR)
                        != groupCalendar.get(Calendar.YEAR)
                        || lastGroupCalendar.get(Calendar.DAY_OF_YEAR) !=
                        groupCalendar.get(Calendar.DAY_OF_YEAR);
                if (notInSameDay) {
                    CallLogItem callLogItem;
                    if (DateUtils.isToday(callLogInfo.getDate())) {
                        String todayTitle = context.getString(R.string.today);
                        callLogItem = new CallLogItem(true, todayTitle);
                    } else {
                        long time = callLogInfo.getDate();
                        // Older days get a short locale date plus the weekday from pattern "E",
                        // upper-cased.
                        String groupTitle = DateFormat.getDateInstance(DateFormat.SHORT)
                                .format(time) + " " + CallerAppUtils.formatDate(time, "E");
                        groupTitle = groupTitle.toUpperCase();
                        callLogItem = new CallLogItem(true, groupTitle);
                    }
                    list.add(callLogItem);
                    lastGroupDate = callLogInfo.getDate();
                }
                list.add(new CallLogItem(callLogInfo));
                // On the first valid log the list normally holds its header and the log. Index 2
                // therefore puts the ad row right after that first log. This happens only on first
                // entry and without ad-free or VIP status.
                if (!CallerAppUtils.hasAdFreeOrVip() && isFirstIn && index == 0 && list.size() >= 1) {
                    list.add(2, new CallLogItem(false, true));
                }
                ++index;
            }
        }

        callback.onResult(list);
    }

    public interface ResultCallback<T> {
        void onResult(List<T> callLogItemList);
    }
}
