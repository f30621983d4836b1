package org.cocos2dx;

import java.io.File;

/** Where downloaded files of one source go; handed in by the caller. */
public interface ReportSource {
    String getKey();

    File getDirectory();
}
