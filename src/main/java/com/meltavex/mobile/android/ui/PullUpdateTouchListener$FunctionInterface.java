/*
 * Contract for turning elapsed fling time and current padding into a padding step.
 */
package com.meltavex.mobile.android.ui;

interface PullUpdateTouchListener$FunctionInterface {
    public int computeOffset(int x, int targetY);
}
