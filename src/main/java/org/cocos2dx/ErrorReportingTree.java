package org.cocos2dx;

import android.util.Log;

public class ErrorReportingTree extends DebugLog.LogTree {

  // forwards messages above warning level to the report client
  @Override
  public void log(int priority, String tag, String message, Throwable t) {
    if (priority > Log.WARN) {
      ReportClient.getInstance().report(tag, message);
    }
    super.log(priority, tag, message, t);
  }
}
