/*
 * Abstract channel that names its authority and creates calls from method and parameters.
 */
package org.cocos2dx;

public abstract class Channel {
    public abstract String authority();

    public abstract <RequestT, ResponseT> RpcCall<RequestT, ResponseT> newCall(GrpcMethods<RequestT, ResponseT> method, CallParams params);
}
