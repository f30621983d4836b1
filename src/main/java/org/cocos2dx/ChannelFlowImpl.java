package org.cocos2dx;

public final class ChannelFlowImpl<T> extends ChannelFlow<T, T> {

    public ChannelFlowImpl(@NonNull2 Flow<? extends T> flow, @NonNull2 CoroutineContext coroutineContext, int i, @NonNull2 BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, i, bufferOverflow);
    }

    public ChannelFlowImpl(Flow flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(flow, (i2 & 2) != 0 ? EmptyCoroutineContext.cx : coroutineContext, (i2 & 4) != 0 ? -3 : i, (i2 & 8) != 0 ? BufferOverflow.cx : bufferOverflow);
    }

    @Override
    @NonNull2
    public FlowProducer<T> cw(@NonNull2 CoroutineContext coroutineContext, int i, @NonNull2 BufferOverflow bufferOverflow) {
        return new ChannelFlowImpl<>(da, coroutineContext, i, bufferOverflow);
    }

    @Override
    @NonNull2
    public Flow<T> cx() {
        return da;
    }

    @Override
    @Nullable2
    public Object df(@NonNull2 FlowCollector<? super T> flowCollector, @NonNull2 Continuation<? super Unit> continuation) {
        Object collect = da.collect(flowCollector, continuation);
        return collect == CoroutineSingletons.cy() ? collect : Unit.cn;
    }
}
