/*
 * Tells the queue adapter whether the list is scrolling, so that rows skip thumbnail loading
 * during touch scrolls and flings. When scrolling stops, it clears the flag and asks for a redraw,
 * which lets the visible rows load the bitmaps they skipped.
 */
package com.meltavex.mobile.android.queue;

import android.widget.AbsListView;

class QueueActivity$1 implements AbsListView.OnScrollListener {
  private QueueActivity activity;
  QueueActivity$1(QueueActivity queueActivity) {
    activity = queueActivity;
  }

  @Override
  public final void onScroll(AbsListView absListView, int firstVisible, int visibleCount, int totalCount) {
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    switch (scrollState) {
      case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        activity.adapter.setScrolling(false);
        activity.adapter.notifyDataSetChanged();
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        activity.adapter.setScrolling(true);
        break;
      case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
        activity.adapter.setScrolling(true);
        break;
      default:
        break;
    }
  }
}
