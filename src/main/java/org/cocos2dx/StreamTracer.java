package org.cocos2dx;

/** Traces one stream of a call. */
public abstract class StreamTracer {
}
