package org.cocos2dx;

import android.util.Log;

/**
 * Stand-in for the statistics service, which is not part of this library:
 * it writes each event it is given to the Android log under its own tag.
 */
public final class StatService2 {
    public static final String TAG = "StatService2";

    public static void report(String event) {
        Log.i(TAG, event);
    }

    public static void reportError(String event, Exception e) {
        Log.i(TAG, event, e);
    }

    public static void reportFailure(String event, String message) {
        Log.i(TAG, event + ": " + message);
    }
}
