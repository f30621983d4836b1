package org.cocos2dx;

/** A flow that can be made again with another context, capacity or overflow. */
public interface FlowProducer<T> extends Flow<T> {
}
