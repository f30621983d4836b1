package org.cocos2dx;

public final class RpcUtil {
    /** Option set on the params of the calls that a {@link GrpcChannel} starts. */
    public static final String CALL_FLAG_KEY = "call-flag";

    /** Returns the tracers that {@code params} carry for a new stream. */
    public static StreamTracer[] getStreamTracers(CallParams params, RpcHeaders headers, int previousAttempts, boolean isTransparentRetry) {
        return params.streamTracers.clone();
    }
}
