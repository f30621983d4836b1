/*
 * Tests GrpcChannel, its calls and ForwardingListener against a fake ManagedChannel whose
 * transport each test supplies. Listener callbacks from a call go through the queue executor,
 * which only stores runnables, so a test sees them after runQueued, while calls on the fake stream
 * are recorded at once. Closes are logged by the status object's identity, and the transport and
 * streamListener fields carry state between a test and the fakes.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class ChannelTest {
    /**
     * Ordered record of stream calls and listener callbacks; tests compare it as a whole list.
     */
    final List<String> events = new ArrayList<>();
    final List<Runnable> queued = new ArrayList<>();
    /**
     * Executor that defers work: runnables pile up in queued until runQueued is called.
     */
    final Executor queue = queued::add;
    /**
     * Real scheduler handed to each channel; shut down after every test so its thread does not
     * outlive it.
     */
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set per test; when left null the delegate offers no transport.
     */
    RpcTransport transport;
    /**
     * Captured when the fake stream starts, so the test can push events and a close back into the
     * call.
     */
    Listener streamListener;

    @After
    public void stopScheduler() {
        scheduler.shutdown();
    }

    /**
     * Builds a fresh channel over a delegate that reads the transport field when asked, so a test
     * may set it before or after building.
     */
    GrpcChannel channel() {
        ManagedChannel delegate = new ManagedChannel() {
            @Override
            public RpcTransport getTransport() {
                return transport;
            }

            @Override
            public String getAuthority() {
                return "localhost:443";
            }
        };
        // Empty backoff policy and token provider; none of these tests check retries or
        // credentials.
        return new GrpcChannel(delegate, queue, scheduler, new BackoffPolicy() { }, new AtomicReference<>(new TokenProvider() { }));
    }

    RpcCall.Listener<String> callListener() {
        return new RpcCall.Listener<String>() {
            @Override
            public void onMessage(String message) {
                events.add("message " + message);
            }

            @Override
            public void onClose(GrpcStatus status, RpcHeaders trailers) {
                // both statuses carry hidden descriptions, so they are told apart by identity
                events.add(status == GrpcChannel.UNIMPLEMENTED_STATUS ? "unimplemented"
                        : status == GrpcChannel.CANCELLED_STATUS ? "cancelled" : "close " + status.getDescription());
            }
        };
    }

    /**
     * Runs deferred callbacks in order, then empties the list so a later call does not run them
     * twice.
     */
    void runQueued() {
        for (Runnable r : queued) {
            r.run();
        }
        queued.clear();
    }

    @Test
    public void forwardingListenerReachesItsDelegate() {
        RpcHeaders headers = new RpcHeaders();
        BaseListener.Event event = new BaseListener.Event(List.of("m"));
        List<Object> seen = new ArrayList<>();
        Listener delegate = new Listener() {
            @Override
            public void onReady() {
                seen.add("ready");
            }

            @Override
            public void onEvent(Event e) {
                seen.add(e);
            }

            @Override
            public void onHeaders(RpcHeaders h) {
                seen.add(h);
            }

            @Override
            public void onClose(GrpcStatus status, Progress progress, RpcHeaders trailers) {
                seen.addAll(List.of(status, progress, trailers));
            }

            @Override
            public String toString() {
                return "the-delegate";
            }
        };
        ForwardingListener forwarding = new ForwardingListener() {
            @Override
            public Listener delegate() {
                return delegate;
            }
        };
        // Each call on the forwarding listener must reach the delegate with the same arguments and
        // in the same order.
        forwarding.onReady();
        forwarding.onHeaders(headers);
        forwarding.onEvent(event);
        forwarding.onClose(GrpcStatus.FAILED, Listener.Progress.REJECTED, headers);
        assertEquals(List.of("ready", headers, event, GrpcStatus.FAILED, Listener.Progress.REJECTED, headers), seen);
        // The forwarding listener's text includes the delegate's own text.
        assertTrue(forwarding.toString().contains("the-delegate"));
    }

    @Test
    public void waitForReadyCallIsRefusedOnItsExecutor() {
        List<Runnable> own = new ArrayList<>();
        // With its own executor and wait-for-ready set, the call reports unimplemented through
        // that executor, so running its single task adds the first event.
        channel().newCall(new GrpcMethods<String, String>("svc/Get"), new CallParams(own::add, true)).start(callListener(), new RpcHeaders());
        own.get(0).run();
        // Without an executor the channel's queue is used, so this second close waits in queued.
        channel().newCall(new GrpcMethods<String, String>("svc/Get"), new CallParams(null, true)).start(callListener(), new RpcHeaders());
        // One event from the first call and one pending runnable from the second.
        assertTrue(events.size() == 1 && queued.size() == 1);
        runQueued();
        assertEquals(List.of("unimplemented", "unimplemented"), events);
    }

    @Test
    public void callRunsOnTheDelegateTransport() {
        GrpcMethods<String, String> method = new GrpcMethods<>("svc/Chat");
        RpcHeaders headers = new RpcHeaders();
        StreamTracer tracer = new StreamTracer() { };
        RpcContext callerContext = new RpcContext();
        List<Object> opened = new ArrayList<>();
        // The fake transport records what it receives: method, headers, the call-flag option, the
        // first tracer and the context current at that moment.
        transport = (m, h, params, tracers) -> {
            opened.addAll(List.of(m, h, params.getOption(RpcUtil.CALL_FLAG_KEY), tracers[0], RpcContext.current()));
            return new RpcStream() {
                @Override
                public void start(Listener listener) {
                    streamListener = listener;
                }

                @Override
                public void request(int n) {
                    events.add("request " + n);
                }

                @Override
                public void writeMessage(Object message) {
                    events.add("write " + message);
                }

                @Override
                public void halfClose() {
                    events.add("halfClose");
                }

                @Override
                public void cancel(GrpcStatus status) {
                    events.add("cancel " + status.getDescription());
                }
            };
        };
        GrpcChannel channel = channel();
        // The call is created while callerContext is attached and started after it is detached, so
        // the recorded context shows the call brings back the context it was created in.
        RpcContext previous = callerContext.attach();
        RpcCall<String, String> call = channel.newCall(method, new CallParams(null, false, tracer));
        callerContext.detach(previous);
        assertTrue(call instanceof RpcCallImpl);
        call.start(callListener(), headers);
        // The call-flag option reads TRUE, so the channel sets it on the params it passes to the
        // transport.
        assertEquals(List.of(method, headers, Boolean.TRUE, tracer, callerContext), opened);

        call.request(2);
        call.sendMessage("hi");
        call.halfClose();
        // Request, write, half-close and cancel reach the fake stream directly and are recorded at
        // once.
        call.cancel("stop", null);
        streamListener.onEvent(new BaseListener.Event(List.of("a", "b")));
        streamListener.onClose(GrpcStatus.FAILED.withDescription("done"), Listener.Progress.REJECTED, new RpcHeaders());
        // Only the four stream calls are recorded so far; the two messages and the close wait on
        // the queue.
        assertEquals(4, events.size());
        runQueued();
        // Each element of the event becomes its own message, and the close description reaches the
        // listener unchanged.
        assertEquals(List.of("request 2", "write hi", "halfClose", "cancel stop", "message a", "message b", "close done"), events);
        assertEquals("localhost:443", channel.authority());
    }

    @Test
    public void callWithoutTransportIsCancelled() {
        // No transport is set, so starting the call ends with the cancelled status, delivered
        // through the queue.
        channel().newCall(new GrpcMethods<String, String>("svc/Get"), new CallParams(null, false)).start(callListener(), new RpcHeaders());
        runQueued();
        assertEquals(List.of("cancelled"), events);
    }
}
