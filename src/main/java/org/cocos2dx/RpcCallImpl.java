/*
 * start must run before the other methods, since they all use the stream it sets. It opens the
 * stream through the transport provider, passing the method, params, headers and the context
 * captured at construction. It then attaches a listener that reposts each message batch and the
 * close to the executor. request, cancel, halfClose and sendMessage pass straight to that stream.
 */
package org.cocos2dx;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/** A call that runs on a stream opened by its {@link TransportProvider}. */
public final class RpcCallImpl<RequestT, ResponseT> extends RpcCall<RequestT, ResponseT> {
    public final GrpcMethods<RequestT, ResponseT> method;
    public final Executor executor;
    public final CallParams params;
    public final TransportProvider transportProvider;
    public final ScheduledExecutorService scheduler;
    public final BackoffPolicy backoffPolicy;
    public final TokenProvider tokenProvider;
    /**
     * Captured on the constructing thread, not at start, so the stream gets the context current
     * where the call was created. When no context is attached, this is ROOT.
     */
    public final RpcContext context = RpcContext.current();
    public RpcStream stream;

    public RpcCallImpl(GrpcMethods<RequestT, ResponseT> method, Executor executor, CallParams params,
            TransportProvider transportProvider, ScheduledExecutorService scheduler,
            BackoffPolicy backoffPolicy, TokenProvider tokenProvider) {
        this.method = method;
        this.executor = executor;
        this.params = params;
        this.transportProvider = transportProvider;
        this.scheduler = scheduler;
        this.backoffPolicy = backoffPolicy;
        this.tokenProvider = tokenProvider;
    }

    public interface TransportProvider {
        RpcStream newStream(GrpcMethods<?, ?> method, CallParams params, RpcHeaders headers, RpcContext context);
    }

    @Override
    public void start(final RpcCall.Listener<ResponseT> listener, RpcHeaders headers) {
        stream = transportProvider.newStream(method, params, headers, context);
        stream.start(new org.cocos2dx.Listener() {
            @Override
            public void onReady() {}

            @Override
            public void onHeaders(RpcHeaders headers) {}

            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(BaseListener.Event event) {
                // Each batch is delivered in one task, in list order. The cast to ResponseT is
                // erased, so a message of the wrong type fails only where the listener uses it.
                executor.execute(() -> {
                    for (Object message : event.messages) {
                        listener.onMessage((ResponseT) message);
                    }
                });
            }

            @Override
            public void onClose(GrpcStatus status, Progress progress, RpcHeaders trailers) {
                // Progress is dropped, so the call listener sees only status and trailers. If the
                // executor runs tasks in order, close arrives after earlier message batches.
                executor.execute(() -> listener.onClose(status, trailers));
            }
        });
    }

    @Override
    public void request(int numMessages) {
        stream.request(numMessages);
    }

    @Override
    public void cancel(String message, Throwable cause) {
        // The cause is not passed on. Only the message becomes the description of a new status,
        // and FAILED itself stays unchanged.
        stream.cancel(GrpcStatus.FAILED.withDescription(message));
    }

    @Override
    public void halfClose() {
        stream.halfClose();
    }

    @Override
    public void sendMessage(RequestT message) {
        stream.writeMessage(message);
    }
}
