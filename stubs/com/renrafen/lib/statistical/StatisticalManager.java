// Stand-in for the maker's analytics library (com.renrafen.lib.statistical), which no registry
// serves. It sends nothing anywhere: each event is logged and kept in a short in-memory list.
package com.renrafen.lib.statistical;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatisticalManager {

    private static final StatisticalManager INSTANCE = new StatisticalManager();
    private static final int KEEP = 200;

    /**
     * The latest events, oldest first, each as "name" or "name {params}".
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    public void sendAllEvent(Context context, String event) {
        record(event, null);
    }

    public void sendAllEvent(Context context, String event, Map<String, String> params) {
        record(event, params);
    }

    /**
     * @param type the set of analytics backends the real library would send to; all are one here
     */
    public void sendEvent(Context context, int type, String event) {
        record(event, null);
    }

    public void sendEvent(Context context, int type, String event, Map<String, String> params) {
        record(event, params);
    }

    private void record(String event, Map<String, String> params) {
        String entry = params == null ? event : event + " " + params;
        Log.d("Statistical", entry);
        synchronized (events) {
            events.add(entry);
            if (events.size() > KEEP) {
                events.remove(0);
            }
        }
    }
}
