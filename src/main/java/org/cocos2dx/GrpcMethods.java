package org.cocos2dx;

/** A remote method, by its full name. */
public final class GrpcMethods<RequestT, ResponseT> {
    public final String fullMethodName;

    public GrpcMethods(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }
}
