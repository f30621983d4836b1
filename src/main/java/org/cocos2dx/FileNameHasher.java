package org.cocos2dx;

/** String hashing under another name: hands on to {@link SystemCompat#hashString}. */
public final class FileNameHasher {
    public static String hash(String value) {
        return SystemCompat.hashString(value);
    }
}
