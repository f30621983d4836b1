/*
 * Holds one static method that takes no arguments and does nothing.
 */
package org.cocos2dx;

public final class Tasks {

  public static void noop() {}
}
