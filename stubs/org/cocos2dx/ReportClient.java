package org.cocos2dx;

import android.util.Log;

/**
 * Stand-in for the error-report service client, which is not part of this library:
 * it writes each report it is given to the Android log under its own tag.
 */
public final class ReportClient {
    public static final String TAG = "ReportClient";
    public static final ReportClient instance = new ReportClient();

    public static ReportClient getInstance() {
        return instance;
    }

    public void report(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }
}
