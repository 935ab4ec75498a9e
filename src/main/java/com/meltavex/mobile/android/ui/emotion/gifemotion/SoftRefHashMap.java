/*
 * Maps keys to values held through soft references, so the garbage collector can reclaim the
 * values when memory is low. Each value is wrapped in a _SoftReference registered on one
 * ReferenceQueue. remove and purgeQueue poll cleared references from that queue and delete their
 * stored keys from the map.
 */
package com.meltavex.mobile.android.ui.emotion.gifemotion;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class SoftRefHashMap {
    private HashMap map = null;
    private ReferenceQueue queue = new ReferenceQueue();

    public SoftRefHashMap() {
        map = new HashMap();
    }

    private SoftRefHashMap(int size) {
        map = new HashMap(size);
    }

    private Object lookup(Object key) {
        if (map.containsKey(key)) {
            _SoftReference sref = (_SoftReference) map.get(key);
            Object ret = null;
            // An absent key and a cleared reference both return null, so a null result does not
            // tell the two apart.
            if ((sref == null) || (sref.get() == null)) {
                ret = null;
            } else {
                ret = sref.get();
            }
            return ret;
        } else {
            return null;
        }
    }

    // 清除Map
    private void clear() {
        map.clear();
    }

    private void put(Object key, Object value) {
        SoftReference ref = new _SoftReference(this, key, value, queue);
        map.put(key, ref);
    }

    private int size() {
        return map.size();
    }

    private boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    private Object remove(Object key) {
        _SoftReference ref = (_SoftReference) map.remove(key);
        Object ret = ref.get();
        // After the removal, drains the queue to prune entries whose values were already
        // collected.
        while ((ref = (_SoftReference) queue.poll()) != null) {
            map.remove(ref.key);
        }
        return ret;
    }

    private void purgeQueue() {
        _SoftReference ref;
        while ((ref = (_SoftReference) queue.poll()) != null) {
            map.remove(ref.key);
        }
    }
}
