package org.cocos2dx;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each log line to every planted {@link LogTree}. */
public final class DebugLog {
    public static final List<LogTree> trees = new CopyOnWriteArrayList<>();

    public static void plant(LogTree tree) {
        trees.add(tree);
    }

    public static void log(int priority, String tag, String message, Throwable t) {
        for (LogTree tree : trees) {
            tree.log(priority, tag, message, t);
        }
    }

    /** Writes log lines to the Android log. */
    public static class LogTree {
        public void log(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag, t == null ? message : message + '\n' + Log.getStackTraceString(t));
        }
    }
}
