package com.ralneza.buscame.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log. The project holds no analytics service, so each event is written to the
 * device log (android.util.Log) under the tag "EventLogs".
 */
public class EventLogs {

    private static final String TAG = "EventLogs";

    public static void logClientClicked(Context ctx, int id, String name) {
        Log.i(TAG, "client_clicked id=" + id + " name=" + name);
    }
}
