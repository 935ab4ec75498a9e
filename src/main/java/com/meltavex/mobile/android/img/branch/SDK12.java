/*
 * Reports a bitmap's memory size in bytes, counting a null bitmap as zero.
 */
package com.meltavex.mobile.android.img.branch;

import android.graphics.Bitmap;

public class SDK12 {
    public static int byteCount(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getByteCount();
    }
}
