package org.cocos2dx;

/** Called with the cause when a suspended computation is cancelled. */
public abstract class CancelHandler implements Mapper<Object, Object> {
    public abstract void onCancel(@Nullable2 Throwable cause);
}
