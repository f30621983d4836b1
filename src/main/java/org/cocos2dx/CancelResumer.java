/*
 * Adapts a cancellation callback to a coroutine continuation: whatever the cause, cancelling
 * resumes the stored continuation successfully with Unit, and invoke lets the handler be called as
 * a one-argument function.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Cancellation handler that resumes the given continuation with {@link Unit}.
 */
public final class CancelResumer extends CancelHandler {
    @NonNull
    public final Continuation<Unit> continuation;

    public CancelResumer(@NonNull Continuation<? super Unit> continuation) {
        this.continuation = (Continuation<Unit>) continuation;
    }

    @Override
    public void onCancel(@Nullable Throwable cause) {
        // The cause is ignored, so the waiting coroutine resumes normally and not with an
        // exception.
        continuation.resumeWith(Result.success(Unit.INSTANCE));
    }

    @Override
    public Object invoke(Object o) {
        onCancel((Throwable) o);
        return Unit.INSTANCE;
    }
}
