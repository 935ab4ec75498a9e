/*
 * Base for header animations that step the header's top padding toward a target by reposting
 * themselves on the listener's handler. Each run moves the padding by an offset. That offset is
 * the fixed step size, or after prepareFling a curve-based offset, which switches to a small
 * constant once within 8 dp of the target. When the padding reaches the target in the direction
 * isUpward chooses, the subclass's onFlingEnd runs and the run state is cleared, so the same
 * instance can be posted again.
 */
package com.meltavex.mobile.android.ui;

import com.meltavex.mobile.android.utils.Variables;

abstract class PullUpdateTouchListener$ViewFling implements Runnable {
    private PullUpdateTouchListener listener;
    private int targetPadding;
    private int stepSize;
    private int stepInterval;
    private double friction;
    /**
     * Milliseconds run so far; the x value fed to the offset function.
     */
    private int elapsedTime;
    private boolean isRunning;
    /**
     * Set once the constant slow step has replaced the curve for the rest of this run.
     */
    private boolean hasSlowed;
    /**
     * Set by prepareFling; without it every step moves by stepSize.
     */
    private boolean isPrepared;
    /**
     * True means padding decreases toward the target and the fling ends at or below it; false
     * means the reverse.
     */
    private boolean isUpward = true;
    private com.meltavex.mobile.android.ui.PullUpdateTouchListener$FunctionInterface offsetFunction;
    private int startPadding;
    private int flingDistance;

    public PullUpdateTouchListener$ViewFling(PullUpdateTouchListener tlistener, int top, int size, int interval) {
        this(tlistener, top, size, interval, true);

    }

    public PullUpdateTouchListener$ViewFling(PullUpdateTouchListener tlistener, int top, int size, int interval, boolean move) {
        this.listener = tlistener;
        this.isRunning = false;
        this.hasSlowed = false;
        this.isPrepared = false;
        this.isUpward = true;
        this.friction = 0.8;
        this.elapsedTime = 0;

        this.targetPadding = top;
        // Truncated to int; e.g. size 12 at density 1.5 gives 18 px.
        this.stepSize = (int) (size * listener.density);
        this.stepInterval = interval;
        this.isUpward = move;
    }

    /**
     * Cancels any pending post and clears per-run state, so a reused instance needs prepareFling
     * again to follow a curve.
     */
    private void removeFling() {
        listener.handler.removeCallbacks(this);
        isRunning = false;
        isPrepared = false;
        offsetFunction = null;
        elapsedTime = 0;
        hasSlowed = false;

    }

    abstract void onFlingEnd();

    public final boolean isRunning() {
        return this.isRunning;
    }

    public final void prepareFling() {
        isPrepared = true;

        this.startPadding = listener.headerLayout.getPaddingTop();
        // E.g. friction 0.8, interval 3, start 100, target 0, density 2 and stepSize 12 give
        // 0.8*3*100/(2*12) = 10, the x at which the curve reaches the target.
        this.flingDistance = (int) (friction * stepInterval * (startPadding - targetPadding) / (listener.density * stepSize));
        // The curve starts at startPadding for x 0, so the first offset is 0, and reaches its
        // vertex, targetPadding, at x = flingDistance.
        this.offsetFunction = new PullUpdateTouchListener$Function(listener, this.flingDistance, targetPadding, startPadding);

    }

    @Override
    public void run() {
        this.isRunning = true;
        int currentPadding = listener.headerLayout.getPaddingTop();

        // Ends when padding reaches or passes the target in the fling's direction; onFlingEnd runs
        // before removeFling clears state.
        if ((isUpward) ? currentPadding <= targetPadding : currentPadding >= targetPadding) {
            onFlingEnd();

            removeFling();

        }
        else {
            if (!hasSlowed && currentPadding < targetPadding + 8 * listener.density)//当到达目标位置附近时开始减速
            {
                // The check only looks below target + 8 dp, and the new function only matters for
                // prepared flings, since unprepared ones use stepSize.
                hasSlowed = true;
                offsetFunction = new PullUpdateTouchListener$FunctionSlower(listener);
            }
            int offset = 0;
            if (this.isPrepared) {
                // A zero offset would stall the fling, so 1 px is used instead.
                offset = offsetFunction.computeOffset(elapsedTime, currentPadding) == 0 ? 1 : offsetFunction.computeOffset(elapsedTime, currentPadding);//offset在每一段的初始都等于0
            } else {
                offset = stepSize;
            }
            // Negative steps are clamped to 0; a downward fling then negates the step so the
            // padding grows in value.
            offset = isUpward ? Math.max(0, offset) : 0 - Math.max(0, offset);

            listener.headerLayout.setPadding(listener.headerLayout.getPaddingLeft(), currentPadding - offset, listener.headerLayout.getPaddingRight(), listener.headerLayout.getPaddingBottom());
            // elapsedTime advances by the post delay, so x counts milliseconds.
            elapsedTime += stepInterval;
            // Once padding exceeds the screen height the fling stops without calling onFlingEnd.
            if (currentPadding > Variables.screenHeight) {
                removeFling();

            } else {
                listener.handler.postDelayed(this, (stepInterval));
            }

        }

    }

}
