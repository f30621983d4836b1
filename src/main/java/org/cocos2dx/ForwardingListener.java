/*
 * Implements each of the four callbacks it overrides by passing it unchanged to the listener
 * returned by delegate(), so subclasses override only the callbacks they change. delegate() is
 * called anew on each callback and in toString, so later calls follow whatever listener it returns
 * at that moment.
 */
package org.cocos2dx;

import com.google.common.base.MoreObjects;

public abstract class ForwardingListener implements Listener {
    public abstract Listener delegate();

    @Override
    public void onReady() {
        delegate().onReady();
    }

    @Override
    public void onHeaders(RpcHeaders headers) {
        delegate().onHeaders(headers);
    }

    @Override
    public void onClose(GrpcStatus status, Listener.Progress progress, RpcHeaders trailers) {
        delegate().onClose(status, progress, trailers);
    }

    @Override
    public void onEvent(BaseListener.Event event) {
        delegate().onEvent(event);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add(StringDecoder.decode(new byte[]{}, new byte[]{}), delegate()).toString();
    }
}
