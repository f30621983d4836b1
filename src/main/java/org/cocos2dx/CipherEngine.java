package org.cocos2dx;

/**
 * Stand-in for the engine that decodes the project's hidden strings: it decodes
 * nothing and yields an empty string for every input.
 */
public final class CipherEngine {
    public String decode(byte[] byteStream, byte[] key) {
        return "";
    }
}
