/*
 * Quadratic curve that gives a prepared fling its step offset from the elapsed time and the
 * current padding.
 */
package com.meltavex.mobile.android.ui;

class PullUpdateTouchListener$Function implements PullUpdateTouchListener$FunctionInterface {
    private double coefA;
    private double coefB;
    private double coefC;
    private PullUpdateTouchListener listener;
    /**
     * 二次函数，x=0时为e，x=time时到达顶点s
     */
    public PullUpdateTouchListener$Function(PullUpdateTouchListener tlistener, double time, double s, double e) {
        listener = tlistener;
        // Expands to a(x-time)^2+s; e.g. time 10, s -100 and e 0 give a 1, b -20 and c 0.
        this.coefA = (e - s) / (time * time);
        this.coefB = -(2 * time * coefA);
        this.coefC = coefA * (time * time) + s;
    }

    @Override
    public final int computeOffset(int x, int targetY) {
        double y = coefA * x * x + coefB * x + coefC;
        return (int) (targetY - y);
    }
}
