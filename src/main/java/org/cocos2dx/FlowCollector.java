/*
 * Receiver of flow values: emit takes one value as a suspend call.
 */
package org.cocos2dx;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FlowCollector<T> {
    Object emit(T value, Continuation<? super Unit> continuation);
}
