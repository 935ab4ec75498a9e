/*
 * Tests whether a point lies inside a rectangle given by two corners, which must be ordered with
 * x1 < x2 and y1 < y2; otherwise no point counts as inside.
 */
package com.meltavex.mobile.android.utils;

/**
 * 计算工具类；例如判断点是否在矩形内
 */
public class MathUtil {

    /**
     * 计算某点是否位于某个矩形内部,判断过程不包含等边界情况；
     */
    private static boolean isPointInRect(int px , int py, int rx1, int ry1, int rx2, int ry2){
        // Example: (5,5) against corners (0,0) and (10,10) is inside, while (10,5) lies on the
        // edge and is not.
        if(px > rx1 && px < rx2 && py > ry1 && py < ry2){
            return true;
        }
        return false;
    }
}
