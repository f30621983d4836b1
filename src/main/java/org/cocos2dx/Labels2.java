/*
 * Declares an empty final class with no members, so it holds no state and has no behavior.
 */
package org.cocos2dx;

public final class Labels2 {}
