/*
 * Final class with no members, so it holds no state or behaviour.
 */
package org.cocos2dx;

public final class MarkerHolder {
}
