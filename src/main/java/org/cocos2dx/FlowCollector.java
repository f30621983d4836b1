package org.cocos2dx;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
