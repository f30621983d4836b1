/*
 * Holds one static method that takes no arguments and does nothing.
 */
package org.cocos2dx;

public final class Hooks {

  public static void noop() {}
}
