package org.cocos2dx;

/** A transport whose streams close their listener with one status as soon as they start. */
public final class CallOptions implements RpcTransport {
    public final GrpcStatus status;
    public final Listener.Callback callback;

    public CallOptions(GrpcStatus status, Listener.Callback callback) {
        this.status = status;
        this.callback = callback;
    }

    @Override
    public RpcStream newStream(GrpcMethods<?, ?> method, RpcHeaders headers, CallParams params, StreamTracer[] tracers) {
        return new RpcStream() {
            @Override
            public void start(Listener listener) {
                listener.onStart(status, callback, new RpcHeaders());
            }

            @Override
            public void request(int numMessages) {}

            @Override
            public void writeMessage(Object message) {}

            @Override
            public void halfClose() {}

            @Override
            public void cancel(GrpcStatus status) {}
        };
    }
}
