package org.cocos2dx;

/** Resumed once with the result of a suspended computation. */
public interface Continuation<T> {
    void resumeWith(Object result);
}
