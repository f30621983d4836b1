package org.cocos2dx;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

/**
 * <p>LooperThread is a thread that runs a Looper and provides a Handler for posting tasks to it.
 */
public class LooperThread extends HandlerThread {
  public Handler handler;

  public LooperThread(String name) {
    super(name, Process.THREAD_PRIORITY_BACKGROUND);
  }

  /** Returns the handler, or null before it was first needed. **/
  public Handler getHandler() {
    return handler;
  }

  public void post(Runnable runnable) {
    ensureHandler();
    handler.post(runnable);
  }

  public void postDelayed(Runnable r, long delay) {
    ensureHandler();
    handler.postDelayed(r, delay);
  }

  public final synchronized void ensureHandler() {
    if (handler == null)
      handler = new Handler(getLooper());
  }

  /** Removes pending posts of the given runnable. */
  public void cancelCallbacks(Runnable runnable) {
    ensureHandler();
    handler.removeCallbacks(runnable);
  }
}
