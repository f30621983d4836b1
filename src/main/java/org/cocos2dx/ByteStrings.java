/*
 * Passes a byte array and a key to one shared CipherEngine and returns the string it produces.
 */
package org.cocos2dx;

public final class ByteStrings {
  public static final CipherEngine decoder = new CipherEngine();

  public static String decode(
          byte[] byteStream,
          byte[] key) {
    return decoder.decode(byteStream, key);
  }
}
