/*
 * Floats a text label beside a bound grid: as the grid scrolls, the label's top margin follows the
 * scroll fraction. When the user starts a drag, the label returns to its resting place and is
 * shown. About two seconds after scrolling stops, it slides off to the right. A Timer thread runs
 * the delayed exit but only posts a message, and AnimationHandler moves the label on its own
 * looper's thread, one step per message. Scroll events and an estimated item position are also
 * passed to optional callbacks.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.mobile.android.utils.Methods;

import java.util.Timer;
import java.util.TimerTask;

public class FLoatTextFrameLayout extends FrameLayout {

    private static final int FRAME_DELAY = 16; // in millis about 1/60 sec
    /**
     * Pixels moved per animation step; the last step is shortened so the label lands exactly on
     * its target.
     */
    private static final int SCROLL_STEP = 50;
    /**
     * Message codes for AnimationHandler; ExitTask clears any pending MSG_EXIT before posting its
     * own.
     */
    private static final int MSG_SCROLL = 0;
    private static final int MSG_EXIT = 1;

    private static final String TAG = "FloatText";
    TextView textView;

    private GridView gridView;
    float scrollOffsetY = 0.0f;
    int gridHeight = 0;
    int gridWidth = 0;
    int gridTop = 0;
    int textOffsetY = 0;
    /**
     * Set by a touch scroll and cleared when scrolling goes idle, or when a MSG_EXIT arrives while
     * it is set; swallowing that message ends a slide-out in progress, because each step posts the
     * next.
     */
    boolean interrupted = false;
    /**
     * Lets the first touch scroll reveal the label; it is cleared then and not set again in this
     * class, so later drags only reset the margins.
     */
    boolean textVisibleEnabled = true;
    Handler handler;
    /**
     * Runs ExitTask on the timer's own thread, which is why the task only posts a message instead
     * of touching views.
     */
    Timer timer;
    TimerTask exitTask;
    private int unusedSize;
    private int unusedOffset;
    public FLoatTextFrameLayout(Context context) {
        this(context, null, 0);
    }

    public FLoatTextFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FLoatTextFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        timer = new Timer();
        // The no-argument Handler is bound to the looper of the thread running this constructor.
        handler = new AnimationHandler(this);
    }


    private static void noOp() {
    }

    // Slides the text view out to the right, one step per frame.
    private void initTextMargins() {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
        String initMessage = "init params " + params.leftMargin + " " + params.rightMargin;
        // Shifts the label by raising the left margin and setting the same value as a negative
        // right margin, so its width stays the same; it stops once the left margin equals the
        // measured width.
        if (params.leftMargin != textView.getMeasuredWidth()) {
            // For a label 120 px wide the margins go 0, 50, 100, then 120, and the next step finds
            // them equal and stops.
            int marg = params.leftMargin + SCROLL_STEP <= textView.getMeasuredWidth() ? params.leftMargin + SCROLL_STEP : textView.getMeasuredWidth();
            params.setMargins(marg, params.topMargin, -marg, params.bottomMargin);
            textView.setLayoutParams(params);
            String message = "params " + params.leftMargin + " " + params.rightMargin;
            handler.sendMessageDelayed(handler.obtainMessage(MSG_EXIT), FRAME_DELAY);
        }
    }

    private void scrollTextView() {
        // Moves the label left until its right edge meets the grid's right edge: right 1200 with
        // gridWidth 1080 goes 1150, 1100, then a 20 px step to 1080, where the chain stops.
        if (textView.getRight() != gridWidth) {
            if (textView.getRight() - SCROLL_STEP >= gridWidth) {
                String message = "tv.getLeft1 " + textView.getLeft() + " width " + gridWidth;
                textView.offsetLeftAndRight(-SCROLL_STEP);
            } else {
                String message = "tv.getLeft2 " + textView.getLeft() + " width " + gridWidth;
                textView.offsetLeftAndRight(gridWidth - textView.getRight());
            }
            // offsetLeftAndRight moves the view without a layout pass, so the parent redraws it
            // explicitly.
            invalidate();
            handler.sendMessageDelayed(handler.obtainMessage(MSG_SCROLL), FRAME_DELAY);
        }
    }

    /**
     * Must run before the first measure and layout, which read both views. It hides the label and
     * takes over the grid's scroll listener; outside code gets the events through
     * setOnScrollListenerCallback, after this class has handled them.
     */
    public final void bind(GridView gridView, final TextView textView) {
        this.textView = textView;
        this.textView.setVisibility(GONE);
        this.gridView = gridView;
        this.gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String states = " scroll state " + scrollState;
                switch (scrollState) {
                    // Scrolling stopped: restart the 2-second countdown, cancelling the earlier
                    // task so only the latest stop leads to a slide-out.
                    case SCROLL_STATE_IDLE:
                        interrupted = false;
                        String idleMessage = " case SCROLL_STATE_IDLE interupted " + interrupted;
                        if (timer != null) {
                            if (exitTask != null) {
                                exitTask.cancel();
                            }
                            exitTask = new ExitTask(FLoatTextFrameLayout.this);
                            timer.schedule(exitTask,2000);
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // A drag puts the label back at zero side margins, undoing any slide-out,
                        // and marks a pending exit as interrupted.
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
                        params.setMargins(0, params.topMargin, 0, params.bottomMargin);
                        textView.setLayoutParams(params);
                        interrupted = true;
                        String touchMessage = " case SCROLL_STATE_TOUCH_SCROLL interupted " + interrupted;
                        if (textVisibleEnabled) {
                            if (textView.getVisibility() == GONE) {
                                textView.setVisibility(VISIBLE);
                                textVisibleEnabled = false;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fraction of the scrollable range passed. Example: first 10, total 110, visible
                // 10 gives 0.1. When all items fit, the divisor is 0; at the top that is 0/0, NaN,
                // and since NaN > gridTop is false, the clamp below falls back to gridTop.
                float scrollRange = (float) firstVisibleItem / (totalItemCount - visibleItemCount);
                int range = gridHeight + textOffsetY;
                float oldOffsetY = scrollOffsetY;
                // With gridTop 100, label height 40 and gridHeight 800, 0.1 gives 80 + 60 = 140;
                // at fraction 0 the label would sit just above the grid, but the clamp keeps it no
                // higher than gridTop.
                scrollOffsetY = scrollRange * gridHeight + textOffsetY;
                scrollOffsetY = scrollOffsetY > gridTop ? scrollOffsetY : gridTop;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textView.getLayoutParams();
                params.setMargins(params.leftMargin, (int) scrollOffsetY, params.rightMargin, params.bottomMargin);
                textView.setLayoutParams(params);
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if(setTextListener != null){
                    // Estimated item index: 0.1 × 110 = 11, plus 3, gives 14.
                    int firstItemShow = (int) (scrollRange * totalItemCount)+3;
                    setTextListener.onPositionChanged(firstItemShow);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Read before super.onLayout places the children, so the grid's top comes from its
        // previous layout and its sizes from the latest measure.
        gridHeight = gridView.getMeasuredHeight();
        gridWidth = gridView.getMeasuredWidth();
        textOffsetY = gridView.getTop() - textView.getMeasuredHeight();
        int limited = textOffsetY + gridHeight +0-textView.getMeasuredHeight()- (Methods.isSdkAtLeast(14)? ((LayoutParams)gridView.getLayoutParams()).bottomMargin:0);
        gridTop = gridView.getTop() +0;
        super.onLayout(changed, left, top, right, bottom);  
    }

     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
         // Measures the grid first with specs that carry the parent's sizes but not its modes; the
         // normal pass then measures every child.
         measureChild(gridView, MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
     super.onMeasure(widthMeasureSpec, heightMeasureSpec);        
    }

    /**
     * Static, with an explicit owner reference; handles both message codes on the thread of the
     * looper it was created with.
     */
    static class AnimationHandler extends Handler {
        private FLoatTextFrameLayout owner;

        private AnimationHandler(FLoatTextFrameLayout owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCROLL:
                    owner.scrollTextView();
                    break;
                case MSG_EXIT:
                    String message = " case EXIT interupted " + owner.interrupted;
                    // A touch scroll since the countdown started cancels this exit once and clears
                    // the flag; otherwise one slide step runs and schedules the next.
                    if (owner.interrupted) {
                        owner.interrupted = false;
                    } else {
                        owner.initTextMargins();
                    }
                    break;
            }
        }
    }

    static class ExitTask extends TimerTask {
        private FLoatTextFrameLayout owner;

        private ExitTask(FLoatTextFrameLayout owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner.handler != null) {
                // Removing pending MSG_EXIT first leaves just one queued, so a slide already
                // running continues from here instead of running as two chains.
                owner.handler.removeMessages(MSG_EXIT);
                owner.handler.sendMessage(owner.handler.obtainMessage(MSG_EXIT));
            }
        }
    }

    AbsListView.OnScrollListener scrollListener;
    OnSetTextListener setTextListener;
    public void setOnScrollListenerCallback(AbsListView.OnScrollListener call){
        scrollListener = call;
    }

    public void setSettextListener(OnSetTextListener call){
        setTextListener = call;
    }

    /**
     * Writes to the label given to bind, so bind must have run.
     */
    public void setText(String text){
        textView.setText(text);
    }
    public interface OnSetTextListener{
        void onPositionChanged(int position);
    }
}
