/*
 * Abstract flow base that holds an upstream flow, a coroutine context, a buffer capacity and an
 * overflow policy. collect delegates straight to flowCollect, which subclasses supply. create lets
 * subclasses rebuild the flow with other settings, and dropChannelOperators unwraps it.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/** A flow over an upstream flow {@link #flow}, with the context and buffer it runs with. */
public abstract class ChannelFlow<S, T> implements FlowProducer<T> {
    @NonNull
    public final Flow<S> flow;
    @NonNull
    public final CoroutineContext context;
    public final int capacity;
    @NonNull
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(Flow<? extends S> flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // The cast to Flow<S> only changes the static type. Being unchecked, it does no check at
        // runtime.
        this.flow = (Flow<S>) flow;
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract FlowProducer<T> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract Flow<T> dropChannelOperators();

    public abstract Object flowCollect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return flowCollect(collector, continuation);
    }
}
