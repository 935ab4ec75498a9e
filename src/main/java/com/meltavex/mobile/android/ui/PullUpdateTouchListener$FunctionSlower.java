/*
 * Constant step used once a fling nears its target: density rounded to a whole pixel (1.5 gives
 * 2), ignoring both arguments.
 */
package com.meltavex.mobile.android.ui;

public class PullUpdateTouchListener$FunctionSlower implements PullUpdateTouchListener$FunctionInterface {
    private PullUpdateTouchListener listener;
    public PullUpdateTouchListener$FunctionSlower(PullUpdateTouchListener tlistener)

    {
        listener = tlistener;
    }

    @Override
    public final int computeOffset(int x, int targetY) {
        return (int) ((listener.density + 0.5));

    }

}
