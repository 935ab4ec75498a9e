/*
 * Two-tier memory cache. The inherited LruCache holds strong references within a budget measured
 * by the subclass's computeSize. Every value leaving it is kept as a SoftReference in a
 * synchronized map. On a miss, LruCache calls create(), which returns the softly held value if the
 * garbage collector has not cleared it, and LruCache stores that value in the strong tier again.
 */
package com.meltavex.mobile.android.cache.lru;

import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;

public abstract class LruCacheStrategy extends LruCache {

    private String name;
    private LruCacheStrategy$LruCacheDataTreaterListener listener;
    private Map softMap;
    private int maxSize;

    private void rebuildMap() {
        softMap = Collections.synchronizedMap(new LruCacheStrategy$1(this, maxSize, 0.75f, true));
    }

    public LruCacheStrategy(int maxMemSize, int softRefCacheSize) {
        super(maxMemSize);
        this.maxSize = softRefCacheSize;
        rebuildMap();
    }

    public static void resetStaticState() {
    }

    public static void clearStaticState() {
    }

    public final void setDataTreaterListener(LruCacheStrategy$LruCacheDataTreaterListener dataTreaterListener) {
    }

    public abstract int computeSize(Object object, Object object1);

    /**
     * LruCache sums these sizes against maxMemSize, so computeSize must return a stable value for
     * an entry while it is cached.
     */
    @Override
    protected final int sizeOf(Object key, Object value) {
        return computeSize(key, value);
    }

    @Override
    protected final Object create(Object key) {
        SoftReference reference = (SoftReference) this.softMap.get(key);
        return null == reference ? null : reference.get();
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key,
            Object oldValue, Object newValue) {
        // Runs on eviction, removal and replacement alike, so any value pushed out stays
        // recoverable until it is collected.
        this.softMap.put(key, new SoftReference(oldValue));
        super.entryRemoved(evicted, key, oldValue, newValue);
    }

}
