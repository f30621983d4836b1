package org.cocos2dx;

import java.io.File;
import java.io.FileNotFoundException;

/** Hashing by path: hands on to {@link SystemCompat}. */
public final class HashUtil {
    public static String hashFile(String path) throws FileNotFoundException {
        return SystemCompat.hashFile(new File(path));
    }

    public static String hashString(String value) {
        return SystemCompat.hashString(value);
    }
}
