package org.cocos2dx;

/**
 * Outcome of a computation: a success is the value itself, a failure is a {@link Failure}.
 */
public final class Result {
    @NonNull2
    public static final cn Companion = new cn();

    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    public static final class cn {
    }

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static Object success(Object value) {
        return value;
    }

    public static Object co(Object value) {
        return value;
    }

    // the failure's cause, or null for a success
    @Nullable2
    public static Throwable cr(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }

    public static Result cn(Object result) {
        return new Result(result);
    }
}
