/*
 * Estimates how fast the list is scrolling and asks the feed adapter to prefetch when the user
 * scrolls slowly enough, and shows a tips popup once. onScrollStateChanged records whether the
 * list is touch-scrolling, flinging or idle and broadcasts the idle and touch-scroll changes. On
 * idle it also sets the speed thresholds and the adapter's static prefetch count from the
 * fragment's list state. onScroll times each change of the top row against those thresholds, which
 * stay 0 until the first idle state, so no prefetch happens before it.
 */
package com.meltavex.mobile.android.newsfeed;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.ui.ListViewScrollListener;

public class NewsfeedListViewScrollListener extends ListViewScrollListener
		implements android.widget.AbsListView.OnScrollListener {
	private NewsfeedAdapter adapter4;
	private TipsPopWindow tipsWindow;
	private int scrollState;
	private int lastFirstVisibleItem = 0;
	private long lastScrollTime = 0;
	private float scrollSpeed = 0;
	private float slowSpeedThreshold = 0, fastSpeedThreshold = 0;
	private boolean isScrolling = false, isFlinging = false;

	private static String speedLogTag;

	public NewsfeedListViewScrollListener(BaseAdapter adapter,
			TipsPopWindow tipsPopWindow) {
		super(adapter);
		// The adapter passed in must be a NewsfeedAdapter, or this cast throws ClassCastException.
		adapter4 = (NewsfeedAdapter) adapter;
		this.tipsWindow = tipsPopWindow;
	}

	// 估计scroll速度
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		if (tipsWindow != null) {
			// The popup is shown once, when row 9 or later first becomes the top row; clearing the
			// reference stops later scrolls from showing it again.
			if (firstVisibleItem >= 9) {
				tipsWindow.show();
				tipsWindow = null;
			}
		}

		// Skip timing when the list has no children, or when it sits at its very top with row 0
		// aligned to the list's top edge.
		if (view.getChildAt(0) == null
				|| (view.getChildAt(0).getTop() == view.getTop() && firstVisibleItem == 0)) {
			return;
		}

		if (this.lastFirstVisibleItem != firstVisibleItem) {
			long now = System.currentTimeMillis();
			// Rows per second, from the time since the last top-row change: 250 ms gives 4 and 500
			// ms gives 2. With thresholds 2 and 6, a touch scroll at 2 prefetches and one at 4
			// does not. Moving down calls prefetchAfter(false) and moving up calls
			// prefetchAfter(true).
			scrollSpeed = 1000.0f / (float) (now - this.lastScrollTime);
			if (this.isScrolling && !this.isFlinging) {
				if (scrollSpeed <= this.slowSpeedThreshold) {
					if (this.lastFirstVisibleItem < firstVisibleItem) {
						// Adapter Down
						adapter4.prefetchAfter(false);
					}
					if (this.lastFirstVisibleItem > firstVisibleItem) {
						// Adapter Up
						adapter4.prefetchAfter(true);
					}
				}
			} else if (this.isFlinging) {
				if (scrollSpeed <= fastSpeedThreshold) {
					if (this.lastFirstVisibleItem < firstVisibleItem) {
						// Adapter Down
						adapter4.prefetchAfter(false);
					}
					if (this.lastFirstVisibleItem > firstVisibleItem) {
						// Adapter Up
						adapter4.prefetchAfter(true);
					}
				}
			}
			String ss = "Speed: " + scrollSpeed + " elements/second";
			// The reference row and time move only when the top row changes, so the next speed
			// covers one whole step.
			this.lastFirstVisibleItem = firstVisibleItem;
			this.lastScrollTime = now;
		}
	}

	// 记录scroll状态
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		this.scrollState = scrollState;
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
		    Intent intent = new Intent("com.meltavex.mobile.android.listview_static");
		    view.getContext().sendBroadcast(intent);
			isScrolling = false;
			isFlinging = false;
			// List state 1 gets a larger prefetch count and lower thresholds (2 and 6) than any
			// other state (3 and 8).
			if (NewsfeedContentFragment.listState == 1)
			    NewsfeedAdapter.prefetchCount = 7;
			else
			    NewsfeedAdapter.prefetchCount = 3;
            if (NewsfeedContentFragment.listState == 1) {
    			this.slowSpeedThreshold = 2;
    			this.fastSpeedThreshold = 6;
    		}
            else {
                this.slowSpeedThreshold = 3;
                this.fastSpeedThreshold = 8;
            }
			break;
		// A fling leaves isScrolling set, so the else-if branch in onScroll is what applies the
		// fast threshold while flinging.
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			isFlinging = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			Intent intent1 = new Intent("com.meltavex.mobile.android.listview_RUN");
            view.getContext().sendBroadcast(intent1);
			isScrolling = true;
			break;
		}
	}
}
