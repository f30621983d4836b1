package org.cocos2dx;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/** How a call runs: its executor, whether it waits for ready, its tracers and options. */
public final class CallParams {
    public final Executor executor;
    public final boolean waitForReady;
    public final StreamTracer[] streamTracers;
    public final Map<Object, Object> options;

    public CallParams(Executor executor, boolean waitForReady, StreamTracer... streamTracers) {
        this(executor, waitForReady, streamTracers, new HashMap<>());
    }

    public CallParams(Executor executor, boolean waitForReady, StreamTracer[] streamTracers, Map<Object, Object> options) {
        this.executor = executor;
        this.waitForReady = waitForReady;
        this.streamTracers = streamTracers;
        this.options = options;
    }

    public Executor getExecutor() {
        return executor;
    }

    public boolean isWaitForReady() {
        return waitForReady;
    }

    public Object getOption(Object key) {
        return options.get(key);
    }

    /** Returns a copy with {@code key} set to {@code value}. */
    public CallParams withOption(Object key, Object value) {
        Map<Object, Object> copy = new HashMap<>(options);
        copy.put(key, value);
        return new CallParams(executor, waitForReady, streamTracers, copy);
    }
}
