/*
 * Asynchronous stream whose collect pushes values to a collector as a suspend call.
 */
package org.cocos2dx;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Flow<T> {
    Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);
}
