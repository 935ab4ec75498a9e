/*
 * LinearLayout row that watches its touches with a GestureDetector and opens a SwipeAction popup
 * on a leftward fling once setSwipeable(true) has been called. In dispatchTouchEvent each event
 * goes through the detector before the children see it, and the same detector also handles the
 * view's own touch listener. Its second child can be faded in or out over 500 ms, with mState
 * recording whether it is shown or hidden.
 */
package com.meltavex.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.ui.base.BaseActivity;

public class SwipeableItem extends LinearLayout implements View.OnTouchListener {
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_SHOWN = 1;
    private int mState;
    /**
     * Package-private, like mSwipeable, so the gesture listener can reach the popup and the swipe
     * flag.
     */
    SwipeAction mSwipeAction;
    private GestureDetector mGestureDetector;
    boolean mSwipeable;
    private static final int SWIPE_DISTANCE_THRESHOLD = 50;
    private Animation mShowAnimation;
    private Animation mHideAnimation;

    public SwipeableItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        mState = STATE_HIDDEN;
        // Swiping stays off until setSwipeable(true), so flings do nothing by default.
        mSwipeable = false;

        mGestureDetector = new GestureDetector(new SwipeableItem$MyGestureDetector(this));
        
        mShowAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        mShowAnimation.setDuration(500);
        mHideAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        mHideAnimation.setDuration(500);
        
        mSwipeAction = new SwipeAction(this);
        setOnTouchListener(this);
    }

    /**
     * Snapshot of the children in index order; never null, and empty when there are no children.
     */
    private View[] getChildViews() {
        final int numViews = getChildCount();
        final View[] result = new View[numViews];
        for (int i = 0; i < result.length; i++) {
            result[i] = getChildAt(i);
        }
        return result;
    }

    @SuppressWarnings("unused")
	private void showSecondView() {
        // Does nothing unless at least two children exist and the second is not already marked
        // shown.
        final View[] children = getChildViews();
        if (children != null && children.length > 1) {
            if (mState != STATE_SHOWN) {
                final View view = children[1];
                mState = STATE_SHOWN;
                view.setVisibility(View.VISIBLE);
                view.startAnimation(mShowAnimation);
            }
        }
    }

    /**
     * Starts the fade-out and then sets INVISIBLE; does nothing unless the second child is marked
     * shown and at least two children exist.
     */
    private void hideSecondView() {
        final View[] children = getChildViews();
        if (mState == STATE_SHOWN && children != null && children.length > 1) {
            final View view = children[1];
            view.startAnimation(mHideAnimation);
            mState = STATE_HIDDEN;
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector consumes the event (a fling), the children get ACTION_CANCEL instead,
		// so a pressed child drops its press rather than taking a click.
		if (mGestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public void setSwipeable(final boolean swipeable) {
        mSwipeable = swipeable;
    }

    /**
     * Only wires the popup's close button through reset().
     */
    public void setonSlideLeftScript(final String value, final BaseActivity activity) {
        mSwipeAction.reset();
    }
}
