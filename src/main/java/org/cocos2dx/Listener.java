package org.cocos2dx;

/** Listens to a stream: its headers, messages and close. */
public interface Listener extends BaseListener {
    void onHeaders(RpcHeaders headers);

    /** The stream closed with {@code status}. */
    void onClose(GrpcStatus status, Progress progress, RpcHeaders trailers);

    /** How far a closed stream's call got. */
    enum Progress {
        REJECTED
    }
}
