/*
 * Wraps an upstream flow as a channel flow whose collection goes straight to that upstream.
 * ChannelFlow keeps the context, capacity and overflow settings, and create builds a copy with new
 * settings around the same upstream, so fusing operators never nests wrappers.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelFlowImpl<T> extends ChannelFlow<T, T> {

    public ChannelFlowImpl(@NonNull Flow<? extends T> flow, @NonNull CoroutineContext coroutineContext, int capacity, @NonNull BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, capacity, bufferOverflow);
    }

    public ChannelFlowImpl(Flow flow, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Fills in defaults for each parameter whose mask bit is set: bit 2 gives the empty
        // context, bit 4 gives capacity -3 and bit 8 gives SUSPEND. For example, mask 6 keeps only
        // the given overflow.
        this(flow, (mask & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (mask & 4) != 0 ? -3 : capacity, (mask & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    @Override
    @NonNull
    public FlowProducer<T> create(@NonNull CoroutineContext coroutineContext, int capacity, @NonNull BufferOverflow bufferOverflow) {
        return new ChannelFlowImpl<>(flow, coroutineContext, capacity, bufferOverflow);
    }

    @Override
    @NonNull
    public Flow<T> dropChannelOperators() {
        return flow;
    }

    @Override
    @Nullable
    public Object flowCollect(@NonNull FlowCollector<? super T> flowCollector, @NonNull Continuation<? super Unit> continuation) {
        // The upstream result is passed on only as the suspension marker. Any other completed
        // value becomes Unit, which is what the caller expects.
        Object collect = flow.collect(flowCollector, continuation);
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
