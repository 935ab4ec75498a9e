/*
 * Access-ordered map of strong bitmap references that caps itself at 50 entries, moving each
 * evicted bitmap into HeadPhotoUtil's static soft-reference cache instead of dropping it.
 */
package com.meltavex.mobile.android.contact;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 头像缓存
 */
class HeadPhotoLruCache extends LinkedHashMap<String, Bitmap> {
    private static final long serialVersionUID = -7190622541619388252L;

    HeadPhotoLruCache(HeadPhotoUtil owner, int initialCapacity, float loadFactor,
            boolean accessOrder) {
        // The true flag orders entries by access, so the eldest entry is the least recently read
        // or written one.
        super(25, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(
            Map.Entry<String, Bitmap> eldestEntry) {
        // Entries beyond 50 move to the soft reference cache
        if (this.size() > 50) {
            HeadPhotoUtil.softCache.put(eldestEntry.getKey(),
                    new SoftReference<Bitmap>(eldestEntry.getValue()));
            return true;
        }
        return false;
    }
}
