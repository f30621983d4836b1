package org.cocos2dx;

public final class UnitEmitter implements ValueCollector<Object> {
    @NonNull
    public static final UnitEmitter INSTANCE = new UnitEmitter();

    @Override
    @Nullable
    public Object emit(@Nullable final Object value, @NonNull final Continuation<? super UnitValue> continuation) {
        return UnitValue.INSTANCE;
    }
}
