package org.cocos2dx;

public enum CoroutineSingletons {
    COROUTINE_SUSPENDED;

    // the marker a computation returns when it suspended instead of finishing
    public static Object cy() {
        return COROUTINE_SUSPENDED;
    }
}
