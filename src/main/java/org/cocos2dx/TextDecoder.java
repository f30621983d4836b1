package org.cocos2dx;

import java.nio.charset.StandardCharsets;

/** Hidden-string decoding over strings: hands on to {@link ByteStrings}. */
public final class TextDecoder {
    public static String decode(String byteStream, String key) {
        return ByteStrings.decode(byteStream.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8));
    }
}
