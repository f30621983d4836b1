package org.cocos2dx;

import java.util.Iterator;

/** A sequence of items. */
public interface Shape<T> {
    Iterator<T> iterator();
}
