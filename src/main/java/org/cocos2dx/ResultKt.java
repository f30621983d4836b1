/*
 * Wraps an exception in Result.Failure, the form that Result.exceptionOrNull recognises as
 * failure.
 */
package org.cocos2dx;

public final class ResultKt {
    public static Object createFailure(Throwable exception) {
        return new Result.Failure(exception);
    }
}
