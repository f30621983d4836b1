package org.cocos2dx;

/** A channel with a transport; handed in to {@link GrpcChannel}. */
public interface ManagedChannel {
    /** The transport, or null while there is none. */
    RpcTransport getTransport();

    String getAuthority();
}
