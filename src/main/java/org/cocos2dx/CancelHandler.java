package org.cocos2dx;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

/** Called with the cause when a suspended computation is cancelled. */
public abstract class CancelHandler implements Function1<Object, Object> {
    public abstract void onCancel(@Nullable Throwable cause);
}
