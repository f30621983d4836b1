/*
 * A stream's operations: start with a listener, flow control, writes, half-close and cancel.
 */
package org.cocos2dx;

public interface RpcStream {
    void start(Listener listener);

    void request(int numMessages);

    void writeMessage(Object message);

    void halfClose();

    void cancel(GrpcStatus status);
}
