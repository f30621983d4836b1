/*
 * Bounded store backed by a Guava cache. It evicts entries once the size limit is passed and drops
 * each entry a fixed time after its last write. get returns null for missing or expired keys.
 */
package org.cocos2dx;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

/** Holds at most {@code limit} entries, each until {@code duration} after it was written. */
public final class ExpiringStore {
    public final int limit;
    public final Cache<Object, Object> cache;

    public ExpiringStore(int limit, long duration, TimeUnit unit) {
        this.limit = limit;
        this.cache = CacheBuilder.newBuilder().maximumSize(limit).expireAfterWrite(duration, unit).build();
    }

    public void put(Object key, Object value) {
        cache.put(key, value);
    }

    public Object get(Object key) {
        return cache.getIfPresent(key);
    }

    public int size() {
        // Guava removes expired entries lazily, so cleanUp runs the pending maintenance first and
        // stale entries are not counted.
        cache.cleanUp();
        return (int) cache.size();
    }

    public void clear() {
        cache.invalidateAll();
    }

    public int getLimit() {
        return limit;
    }
}
