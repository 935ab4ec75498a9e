/*
 * Soft reference used as a SoftRefHashMap value that also carries its map key, so a reference
 * polled from the queue can find and remove its entry.
 */
package com.meltavex.mobile.android.ui.emotion.gifemotion;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

class _SoftReference extends SoftReference {
    public Object key;
    private SoftRefHashMap owner;

    public _SoftReference(SoftRefHashMap owner, Object key, Object value, ReferenceQueue queue) {
        super(value, queue);
        this.key = key;
    }
}
