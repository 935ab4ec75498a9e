/*
 * Implements pull-to-refresh on a vertical container: a 500 px header child sits above the
 * content, and the view rests scrolled down by 500 so the header is hidden. onInterceptTouchEvent
 * takes over a downward drag once the inner ListView is at its top, and onTouchEvent then scrolls
 * by a dampened finger delta, switching between NORMAL and READY as more or less than 80 px of
 * header shows. Release animates the Scroller either back to rest or to the 80 px refresh
 * position, then enters REFRESHING; onRefreshComplete animates back and returns to NORMAL.
 * lastTouchY, state, isScrolling and hasMoved are shared between the touch callbacks and the
 * layout passes.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Scroller;

public class MyScrollListView extends ViewGroup implements
		OnRefreshCompleteListener {
	private static final int STATE_NORMAL = 1;
	private static final int STATE_READY = 2;
	private static final int STATE_REFRESHING = 3;
	private static final int STATE_DONE = 4;
	
	/**
	 * Height the header child is measured at, and the scrollY at which the view rests with the
	 * header fully hidden.
	 */
	private static final int EXPANDED_OFFSET = 500;
	/**
	 * Header pixels that must show to arm a refresh; scrollY below 500 - 80 = 420 counts as past
	 * the threshold, and 420 is where the view holds while refreshing.
	 */
	private static final int HEADER_HEIGHT = 80;

	private Scroller scroller;
	/**
	 * Called on the touch and refresh paths without a null check, so it must be assigned before a
	 * pull crosses the threshold.
	 */
	OnRefreshListener listener;

	int state = STATE_NORMAL;

	public MyScrollListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		// Start scrolled down by the header height so only the content child is visible.
		this.scrollTo(0, EXPANDED_OFFSET);
	}

	
	private void setListener(OnRefreshListener listener) {
		this.listener = listener;
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// While a drag has the header pulled past the 420 threshold, layout is skipped and the
		// children keep their current positions.
		if (this.getScrollY() < EXPANDED_OFFSET - HEADER_HEIGHT	&& hasMoved == 1) {
			return;
		}
		final int childCount = getChildCount();
		// Children stack from y 0, so the header fills 0..500 and the content starts at 500,
		// exactly at the resting scroll offset.
		int childTop = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childHeight = child.getMeasuredHeight();
				child.layout(0, childTop, child.getMeasuredWidth(), childTop
						+ childHeight);
				childTop += childHeight;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Same guard as onLayout: no child is remeasured while a drag is past the threshold.
		if (this.getScrollY() < EXPANDED_OFFSET - HEADER_HEIGHT	&& hasMoved == 1) {
			return;
		}
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only canmCurScreen run at EXACTLY mode!");
		}
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		final int mode = MeasureSpec.getMode(heightMeasureSpec);
		// The header gets a fixed 500 px spec in the parent's height mode, which the check below
		// requires to be EXACTLY; the other children get the full parent height, so content fills
		// the view at rest.
		final int mode1 = MeasureSpec.makeMeasureSpec(EXPANDED_OFFSET, mode);

		if (mode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ScrollLayout only can run at EXACTLY mode!");
		}
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (i == 0) {
				getChildAt(i).measure(widthMeasureSpec, mode1);
				// set first header not clickable
				getChildAt(0).setClickable(false);
			} else {
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}
	

	
	/**
	 * True while a release animation runs; drag moves are ignored until a delayed runnable clears
	 * it.
	 */
	boolean isScrolling = false;
	
	@Override
	public void computeScroll() {
		// Called during drawing; each step applies the Scroller's next offset and requests another
		// frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			this.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
	/**
	 * Set on ACTION_DOWN in onInterceptTouchEvent and updated on each handled move; each move's
	 * delta is measured from it.
	 */
	private float lastTouchY;
	
	private Handler handler = new Handler();
	
	/**
	 * 1 once a drag has moved, back to 0 after a refresh release or a cancel; gates the layout
	 * guards.
	 */
	int hasMoved=0;
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {		
		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			if(!isScrolling) {
				if(hasMoved!=1) hasMoved=1;
				// A finger moving down gives a negative delta, which lowers scrollY and reveals
				// the header; e.g. lastTouchY 300 and y 317 give deltaY -17 and a scroll of
				// (int)(-10.0) = -10 px.
				final int deltaY = (int)(lastTouchY - y);
				lastTouchY = y;
				// Upward moves stop at rest, so the content is never scrolled past the
				// hidden-header position.
				if (this.getScrollY() >= EXPANDED_OFFSET && deltaY > 0) {
					break;
				}
				// Dropping below 420 arms the refresh once, rising above 420 disarms it; at
				// exactly 420 the state is unchanged.
				if (this.getScrollY() < EXPANDED_OFFSET - HEADER_HEIGHT
						&& state == STATE_NORMAL) {
					state = STATE_READY;
					listener.onReleaseToRefresh();
				}

				if (this.getScrollY() > EXPANDED_OFFSET - HEADER_HEIGHT
						&& state == STATE_READY) {
					state = STATE_NORMAL;
					listener.onPullBack();
				}

				// While refreshing, drags are absorbed without moving the view.
				if (state != STATE_REFRESHING) {
					 scrollBy(0,  (int)(deltaY / 1.7));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A release while REFRESHING changes nothing.
			if(state==STATE_NORMAL) {
				isScrolling=true;
				// Not armed: animate back to 500 at one millisecond per pixel; e.g. from scrollY
				// 450 that is 50 px over 50 ms, and moves are re-enabled after 60 ms.
				scroller.startScroll(0, this.getScrollY(), 0, EXPANDED_OFFSET
						- this.getScrollY(), Math.abs(EXPANDED_OFFSET
								- this.getScrollY()));
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						isScrolling=false;
					}
				}, Math.abs(EXPANDED_OFFSET
						- this.getScrollY())+10 );
				this.invalidate();
			} else if(state==STATE_READY) {
				// Armed: animate to 420 so 80 px of header stay visible, call onRefreshing now,
				// and only after the animation plus 100 ms enter REFRESHING and call
				// onRefreshTriggered; e.g. from 300 the 120 px scroll takes 120 ms and the trigger
				// fires at 220 ms.
				int currentY=this.getScrollY();
				isScrolling=true;
				listener.onRefreshing();
				scroller.startScroll(0, currentY, 0,
						EXPANDED_OFFSET - HEADER_HEIGHT - currentY, Math.abs(EXPANDED_OFFSET - HEADER_HEIGHT - currentY));		
				if(hasMoved==1) hasMoved=0;
				this.invalidate();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(hasMoved==1) hasMoved=0;
						isScrolling=false;
						state=STATE_REFRESHING;
						listener.onRefreshTriggered();
					}
				}, Math.abs(EXPANDED_OFFSET - HEADER_HEIGHT - currentY)+100 );
			}
		break;
		case MotionEvent.ACTION_CANCEL:
			if(hasMoved==1) hasMoved=0;
			break;
		}
		// Every event is reported as handled.
		return true;
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public final void onRefreshComplete() {
		// Returns to rest over a fixed 800 ms while state resets to NORMAL at once.
		scroller.startScroll(0, this.getScrollY(), 0, EXPANDED_OFFSET
				- this.getScrollY() ,800);
		state=STATE_NORMAL;
		listener.onTimeUpdated();
		listener.onTextReset();
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		
		final float x = ev.getX();
		final float y = ev.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Recorded here because onTouchEvent ignores ACTION_DOWN and the first intercepted
			// move needs a starting point.
			lastTouchY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (y > lastTouchY) {
			// Requires child 1 to be a ViewGroup whose first child is a ListView; any other
			// structure throws a ClassCastException.
			ListView list = (ListView)((ViewGroup)this.getChildAt(1)).getChildAt(0);
				// Intercept only when the list is at its very top, either empty or with its first
				// row flush with the top, handing the drag from the list to the pull gesture.
				if (list.getFirstVisiblePosition() == 0 && (list.getChildAt(0) == null || list.getChildAt(0).getTop()==0) ) {
					return true;
				}
			}

			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
