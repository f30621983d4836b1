/*
 * Deletes a file through File.delete, which reports failure as false.
 */
package org.cocos2dx;

import java.io.File;

public final class FileUtils {
    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
