package org.cocos2dx;

/** Hidden-string decoding under another name: hands on to {@link ByteStrings}. */
public final class StringCipher {
    public static String decode(byte[] byteStream, byte[] key) {
        return ByteStrings.decode(byteStream, key);
    }
}
