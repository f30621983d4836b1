package org.cocos2dx;

/** A call's headers, or a stream's trailers. */
public final class RpcHeaders {
}
