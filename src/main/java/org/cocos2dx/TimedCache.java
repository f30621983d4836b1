/*
 * Wraps an ExpiringStore and passes size, clear and limit queries straight to it. The default
 * constructor uses a capacity of 5 and a duration of 5 minutes.
 */
package org.cocos2dx;

import java.util.concurrent.TimeUnit;

public final class TimedCache {

    public final ExpiringStore store;

    public TimedCache() {
        this(5, 5L, TimeUnit.MINUTES);
    }

    public TimedCache(int cap, long duration, TimeUnit unit) {
        this.store = new ExpiringStore(cap, duration, unit);
    }

    public int size() {
        return store.size();
    }

    public void clear() {
        store.clear();
    }

    public int getLimit() {
        return store.getLimit();
    }
}
