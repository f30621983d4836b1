package org.cocos2dx;

/** The context a call runs in, current per thread. */
public class RpcContext {
    public static final RpcContext ROOT = new RpcContext();
    public static final ThreadLocal<RpcContext> CURRENT = new ThreadLocal<>();

    public static RpcContext current() {
        RpcContext context = CURRENT.get();
        return context == null ? ROOT : context;
    }

    /** Makes this context current and returns the one it replaces. */
    public RpcContext attach() {
        RpcContext previous = current();
        CURRENT.set(this);
        return previous;
    }

    public void detach(RpcContext previous) {
        CURRENT.set(previous);
    }
}
