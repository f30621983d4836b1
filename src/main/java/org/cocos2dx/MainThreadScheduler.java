/*
 * Lazy singleton: Companion.getInstance creates the scheduler on its first call while holding the
 * Companion class lock. postDelayed queues a runnable after the given delay.
 */
package org.cocos2dx;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the main looper. */
public final class MainThreadScheduler {
    public static MainThreadScheduler instance;

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static final class Companion {
        public static synchronized MainThreadScheduler getInstance() {
            if (instance == null) {
                instance = new MainThreadScheduler();
            }
            return instance;
        }
    }

    public void postDelayed(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }
}
