package org.cocos2dx;

/** One call of a remote method. */
public abstract class RpcCall<RequestT, ResponseT> {
    public abstract void start(Listener<ResponseT> listener, RpcHeaders headers);

    public abstract void request(int numMessages);

    public abstract void cancel(String message, Throwable cause);

    public abstract void halfClose();

    public abstract void sendMessage(RequestT message);

    /** Receives a call's messages and its close. */
    public interface Listener<T> {
        void onMessage(T message);

        void onClose(GrpcStatus status, RpcHeaders trailers);
    }
}
