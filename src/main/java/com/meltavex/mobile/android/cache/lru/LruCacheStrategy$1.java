/*
 * Access-ordered LinkedHashMap, so each lookup moves its entry to the tail; LruCacheStrategy
 * stores soft references in it.
 */
package com.meltavex.mobile.android.cache.lru;

import java.util.LinkedHashMap;

class LruCacheStrategy$1 extends LinkedHashMap {
    private static final long serialVersionUID = 1;
    private LruCacheStrategy owner;

    LruCacheStrategy$1(LruCacheStrategy lruCacheStrategy, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, 0.75f, true);
    }
}
