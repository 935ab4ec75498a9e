/*
 * Holds a pair of private integer coordinates, x and y, with no accessors.
 */
package com.meltavex.mobile.android.ui.emotion;

public class EmotionTools$Position {
    private int x, y;
}
