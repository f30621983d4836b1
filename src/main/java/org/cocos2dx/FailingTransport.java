/*
 * Each stream it creates ends at once. start closes the listener with the stored status and
 * progress and empty trailers, while request, write, halfClose and cancel do nothing. The method,
 * headers, params and tracers are ignored.
 */
package org.cocos2dx;

/** A transport whose streams close their listener with one status as soon as they start. */
public final class FailingTransport implements RpcTransport {
    public final GrpcStatus status;
    public final Listener.Progress progress;

    public FailingTransport(GrpcStatus status, Listener.Progress progress) {
        this.status = status;
        this.progress = progress;
    }

    @Override
    public RpcStream newStream(GrpcMethods<?, ?> method, RpcHeaders headers, CallParams params, StreamTracer[] tracers) {
        return new RpcStream() {
            @Override
            public void start(Listener listener) {
                // onClose runs synchronously on the caller's thread before start returns.
                listener.onClose(status, progress, new RpcHeaders());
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
