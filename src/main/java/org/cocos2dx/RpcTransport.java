/*
 * Opens streams for a method from headers, call parameters and tracers.
 */
package org.cocos2dx;

public interface RpcTransport {
    RpcStream newStream(GrpcMethods<?, ?> method, RpcHeaders headers, CallParams params, StreamTracer[] tracers);
}
