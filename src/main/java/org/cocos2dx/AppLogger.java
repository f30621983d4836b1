/*
 * Singleton whose info, warn and error methods pass the tag and message to DebugLog at the
 * matching Android priority. Only error passes a throwable on.
 */
package org.cocos2dx;

import android.util.Log;

/** Tagged logging facade over {@link DebugLog}. */
public final class AppLogger {
    public static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void info(String tag, String message) {
        DebugLog.log(Log.INFO, tag, message, null);
    }

    public void warn(String tag, String message) {
        DebugLog.log(Log.WARN, tag, message, null);
    }

    public void error(String tag, String message, Throwable t) {
        DebugLog.log(Log.ERROR, tag, message, t);
    }
}
