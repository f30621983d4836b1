package org.cocos2dx;

public final class CharEscaper {
    /** Appends printable ASCII chars as they are and others as unicode escapes. */
    public static void appendEscaped(char c, StringBuilder sb) {
        if (c >= ' ' && c < 0x7f) {
            sb.append(c);
        } else {
            sb.append(String.format("\\u%04x", (int) c));
        }
    }
}
