/*
 * Callback receiving two objects, accepted by LruCacheStrategy's data-treater listener setter.
 */
package com.meltavex.mobile.android.cache.lru;

public interface LruCacheStrategy$LruCacheDataTreaterListener {
    void onDataTreated(Object obj, Object obj2);
}
