package org.cocos2dx;

/**
 * A source of time.
 */
public abstract class TimeSource {
    /**
     * Returns the current time value.
     */
    public abstract long nowMillis();
}
