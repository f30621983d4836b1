/*
 * Turns a ManagedChannel into a Channel whose ordinary calls are RpcCallImpl objects that share
 * one transportProvider. Each stream opens on the delegate's current transport, or on
 * FAILING_TRANSPORT when the delegate has none, and the call's RpcContext stays attached only
 * while newStream runs. newCall uses the executor from the params if there is one, else the
 * default. It answers wait-for-ready calls with an immediate UNIMPLEMENTED_STATUS close. Any other
 * call gets the scheduler, backoffPolicy and the token provider's current value.
 */
package org.cocos2dx;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Channel that starts its calls on the transport of a delegate {@link ManagedChannel}.
 */
public final class GrpcChannel extends Channel {
  @VisibleForTesting
  public static final GrpcStatus CANCELLED_STATUS =
      GrpcStatus.FAILED.withDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));
  @VisibleForTesting
  public static final GrpcStatus UNIMPLEMENTED_STATUS =
      GrpcStatus.FAILED.withDescription(StringDecoder.decode(new byte[]{}, new byte[]{}));

  public final ManagedChannel delegate;
  public final Executor defaultExecutor;
  public final ScheduledExecutorService scheduler;
  public final BackoffPolicy backoffPolicy;
  public final AtomicReference<TokenProvider> tokenProvider;
  // used when the delegate has no transport
  public static final FailingTransport FAILING_TRANSPORT =
          new FailingTransport(CANCELLED_STATUS, Listener.Progress.REJECTED);

  /** Constructor for building an underlying transport layer on the delegated channel. */
  public GrpcChannel(
      ManagedChannel channel,
      Executor executor,
      ScheduledExecutorService scheduler,
      BackoffPolicy backoffPolicy,
      AtomicReference<TokenProvider> tokenProvider) {
    // checkNotNull throws NullPointerException with the given message, so a null argument fails
    // here at construction and not later during a call.
    this.delegate = Preconditions.checkNotNull(channel, StringDecoder.decode(new byte[]{},new byte[]{}));
    this.defaultExecutor = Preconditions.checkNotNull(executor, StringDecoder.decode(new byte[]{},new byte[]{}));
    this.scheduler = Preconditions.checkNotNull(scheduler, StringDecoder.decode(new byte[]{},new byte[]{}));
    this.backoffPolicy = Preconditions.checkNotNull(backoffPolicy, StringDecoder.decode(new byte[]{},new byte[]{}));
    this.tokenProvider = Preconditions.checkNotNull(tokenProvider, StringDecoder.decode(new byte[]{},new byte[]{}));
  }

  public final RpcCallImpl.TransportProvider transportProvider =
      new RpcCallImpl.TransportProvider() {
        @Override
        public RpcStream newStream(
            final GrpcMethods<?, ?> grpcMethod,
            CallParams params,
            final RpcHeaders headers,
            RpcContext ctx) {
          // The transport is read again for each stream, so a change in the delegate affects only
          // streams opened after it.
          RpcTransport transport = delegate.getTransport();
          if (transport == null) {
            transport = FAILING_TRANSPORT;
          }
          StreamTracer[] tracers = RpcUtil.getStreamTracers(params, headers, 0, false);

          // attach returns the previous context, and the finally block puts it back even if
          // newStream throws.
          RpcContext previous = ctx.attach();
          try {
            return transport.newStream(grpcMethod, headers, params, tracers);
          } finally {
            ctx.detach(previous);
          }
        }
      };

  @Override
  public String authority() {
    return delegate.getAuthority();
  }

  @Override
  public <RequestT, ResponseT> RpcCall<RequestT, ResponseT> newCall(
      final GrpcMethods<RequestT, ResponseT> method,
      CallParams params) {
    // An executor set in the call params overrides defaultExecutor for this call.
    Executor executor = params.getExecutor() == null ? defaultExecutor : params.getExecutor();

    // such calls are not supported here and fail right away
    if (params.isWaitForReady()) {
      return new RpcCall<RequestT, ResponseT>() {
        @Override
        public void start(final RpcCall.Listener<ResponseT> listener, RpcHeaders headers) {
          // onClose is run through the executor, not inside start. The other methods do nothing,
          // so anything the caller does after start is ignored.
          executor.execute(
              new Runnable() {
                @Override
                public void run() {
                  listener.onClose(UNIMPLEMENTED_STATUS, new RpcHeaders());
                }
              });
        }

        @Override
        public void request(int numMessages) {}

        @Override
        public void cancel(String message, Throwable cause) {}

        @Override
        public void halfClose() {}

        @Override
        public void sendMessage(RequestT message) {}
      };
    }

    // Uses a copy of the params with CALL_FLAG_KEY set to true. tokenProvider is read once here,
    // so a later change to it reaches only new calls.
    return new RpcCallImpl<RequestT, ResponseT>(
            method,
            executor,
            params.withOption(RpcUtil.CALL_FLAG_KEY, Boolean.TRUE),
            transportProvider,
            scheduler,
            backoffPolicy,
            tokenProvider.get());
  }
}
