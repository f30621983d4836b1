/*
 * Static helpers that send messages under one fixed tag to DebugLog: debug with optional format
 * arguments, and error and warn with a throwable.
 */
package org.cocos2dx;

import android.util.Log;

/** Static logging facade over {@link DebugLog}. */
public final class Logger2 {
    public static final String TAG = "Logger2";

    public static void log(String message, Object... args) {
        // String.format runs only when args are given, so a message with a literal percent sign
        // and no args prints unchanged.
        DebugLog.log(Log.DEBUG, TAG, args.length == 0 ? message : String.format(message, args), null);
    }

    public static void error(Throwable t, String message) {
        DebugLog.log(Log.ERROR, TAG, message, t);
    }

    public static void warn(Throwable t, String message) {
        DebugLog.log(Log.WARN, TAG, message, t);
    }
}
