package org.cocos2dx;

public enum CoroutineSingletons {
    // the marker a computation returns when it suspended instead of finishing
    COROUTINE_SUSPENDED
}
