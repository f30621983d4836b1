package org.cocos2dx;

/** A flow over an upstream flow {@link #da}, with the context and buffer it runs with. */
public abstract class ChannelFlow<S, T> implements FlowProducer<T> {
    @NonNull2
    public final Flow<S> da;
    @NonNull2
    public final CoroutineContext context;
    public final int capacity;
    @NonNull2
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(Flow<? extends S> flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.da = (Flow<S>) flow;
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract FlowProducer<T> cw(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);

    public abstract Flow<T> cx();

    public abstract Object df(FlowCollector<? super T> collector, Continuation<? super Unit> continuation);

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return df(collector, continuation);
    }
}
