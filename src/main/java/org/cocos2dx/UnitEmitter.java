/*
 * Provides a shared, stateless FlowCollector that drops every emitted value and returns
 * Unit.INSTANCE right away, so the caller never suspends.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UnitEmitter implements FlowCollector<Object> {
    @NonNull
    public static final UnitEmitter INSTANCE = new UnitEmitter();

    @Override
    @Nullable
    public Object emit(@Nullable final Object value, @NonNull final Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
