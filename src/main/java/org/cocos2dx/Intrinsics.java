package org.cocos2dx;

/** Short names of the {@link Checks} null checks. */
public final class Intrinsics {
    public static void dc(Object value, String name) {
        Checks.checkNotNullParameter(value, name);
    }

    public static void db(Object value, String expression) {
        Checks.checkNotNullExpressionValue(value, expression);
    }
}
