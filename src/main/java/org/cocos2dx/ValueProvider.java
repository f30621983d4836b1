/*
 * Generic supplier interface whose single method returns a value of type T.
 */
package org.cocos2dx;

public interface ValueProvider<T> {
    T get();
}
