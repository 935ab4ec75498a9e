/*
 * Static helpers that copy like state field by field and take LikeDataImpl snapshots of lists and
 * arrays.
 */
package com.meltavex.mobile.android.like;

import java.util.ArrayList;
import java.util.List;

public class LikeHelper {
    
    /**
     * A null list gives null. Each element is cast to LikeData, so an element of any other type
     * throws ClassCastException.
     */
    public static List copyList(List list) {
        if (list == null)
            return null;
        List listCopy= new ArrayList(list.size());
        
        for(Object object : list) {
            listCopy.add(new LikeDataImpl((LikeData)object));
        }
        
        return listCopy;
    }

    /**
     * Sets gid, count, liked and sourceId on dest, in that order.
     */
    public static void copy(LikeData src, LikeData dest) {
        dest.setGid(src.getGid());
        dest.setCount(src.getCount());
        dest.setLiked(src.isLiked());
        dest.setSourceId(src.getSourceId());
    }
    
    public static LikeDataImpl[] copyArray(LikeData[] src) {
        if (src == null) {
            return null;
        }
        LikeDataImpl[] dest = new LikeDataImpl[src.length];
        for(int n = 0; n < src.length; n++) {
            // A null element gives a default LikeDataImpl (gid null, count 0), not a null slot.
            dest[n] = new LikeDataImpl(src[n]);
        }
        
        return dest;
    }
    
    private static String defaultName = "renren";
    
}
