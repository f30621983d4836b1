package org.cocos2dx;

import androidx.annotation.Nullable;

/**
 * Outcome of a computation: a success is the value itself, a failure is a {@link Failure}.
 */
public final class Result {
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object success(Object value) {
        return value;
    }

    // the failure's cause, or null for a success
    @Nullable
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
