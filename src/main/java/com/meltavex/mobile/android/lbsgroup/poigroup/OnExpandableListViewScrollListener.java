/*
 * Keeps a pinned title view over an ExpandableListView in step with the group at the top of the
 * list, and slides it up as the next group's header reaches it. onScroll measures the top group
 * row, records the current group in shared fields, shows or hides the pinned view and sets its
 * negative top margin, and reports title changes through FixedPoiTitleOnTopChangeListener. It also
 * asks the list for more data when the last item becomes visible. Scroll state changes switch
 * ImageLoader.cacheEnabled off while the list moves and back on when idle, then refresh the
 * adapter.
 */
package com.meltavex.mobile.android.lbsgroup.poigroup;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.img.ImageLoader;

/** FixedPoiTitleOnTopChangeListener 处理吸附标题悬浮时的变色逻辑 onScroll处理吸附标题的逻辑 **/
public class OnExpandableListViewScrollListener implements OnScrollListener {
    RelativeLayout fixedHeader;
    ScrollOverExpandableListView listView;
    /**
     * Height of the last measured group row; stays 0 until a group row is first seen at the top,
     * and onScroll returns early until then.
     */
    private int headerHeight;
    /**
     * -1 until a group is seen; the pinned view's click listener reads this field at click time.
     */
    int currentGroup = -1;
    FixedPoiTitleOnTopChangeListener titleChangeListener;
    BaseExpandableListAdapter adapter;
    /**
     * Bound to the main looper so the adapter refresh runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public OnExpandableListViewScrollListener(RelativeLayout fixedHeader, ScrollOverExpandableListView listView,
            FixedPoiTitleOnTopChangeListener titleChangeListener, BaseExpandableListAdapter adapter) {
        this.fixedHeader = fixedHeader;
        this.listView = listView;
        this.titleChangeListener = titleChangeListener;
        this.adapter = adapter;
    }

    public interface FixedPoiTitleOnTopChangeListener {
        public void onTitleChanged(int groupPosition);
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// When first + visible equals total (e.g. 10 + 5 = 15), the last item is on screen and
    	// tryLoadMore is called.
    	if(view instanceof ScrollOverExpandableListView){
    		((ScrollOverExpandableListView)view).setFirstItemIndex(firstVisibleItem);
    		if(firstVisibleItem+visibleItemCount == totalItemCount){
    			((ScrollOverExpandableListView)view).tryLoadMore();
    		}
    	}
        if (view instanceof ScrollOverExpandableListView) {
            ((ScrollOverExpandableListView) view).setFirstItemIndex(firstVisibleItem);
        }
        // At the end of the list the pinned view is hidden; the checks below may show it again.
        if (visibleItemCount + firstVisibleItem == totalItemCount) {
            fixedHeader.setVisibility(View.GONE);
        }
        // Assumes the scrolled view is an ExpandableListView; any other list type throws
        // ClassCastException here.
        final ExpandableListView expandableListView = (ExpandableListView) view;
        int firstVisiblePosition = view.pointToPosition(0, 0);
        if (firstVisiblePosition != AbsListView.INVALID_POSITION) {
            // Converts the flat position to a packed group/child pair; the child part is -1 when
            // the top row is a group header.
            long firstVisiblePositionLong = expandableListView.getExpandableListPosition(firstVisiblePosition);
            int firstVisibleChild = ExpandableListView.getPackedPositionChild(firstVisiblePositionLong);
            int firstVisibleGroup = ExpandableListView.getPackedPositionGroup(firstVisiblePositionLong);
            // A group row is at the top: its height becomes headerHeight, and the pinned view is
            // shown only if that row is partly scrolled off (top below 0) and its group is
            // expanded.
            if (firstVisibleChild == AbsListView.INVALID_POSITION) {
                View firstVisibleView = expandableListView.getChildAt(firstVisiblePosition
                        - expandableListView.getFirstVisiblePosition());
                // group height
                headerHeight = firstVisibleView.getHeight();
                fixedHeader.setVisibility(View.GONE);
                if (firstVisibleView.getTop() < 0 && expandableListView.isGroupExpanded(firstVisibleGroup)) {
                    fixedHeader.setVisibility(View.VISIBLE);
                    titleChangeListener.onTitleChanged(currentGroup);
                } else {
                    fixedHeader.setVisibility(View.GONE);
                }
            } else {
                // A child row is at the top, so its group's header is off screen and the pinned
                // view is shown.
                fixedHeader.setVisibility(View.VISIBLE);
                titleChangeListener.onTitleChanged(currentGroup);
            }

            // At the very top of the list the real header is visible, so the pinned view stays
            // hidden.
            if (firstVisibleItem <= 0) {
                fixedHeader.setVisibility(View.GONE);
            }

            if (headerHeight == 0) {
                return;
            }

            // current group
            if (firstVisibleGroup != currentGroup) {
                titleChangeListener.onTitleChanged(firstVisibleGroup);
                currentGroup = firstVisibleGroup;

                fixedHeader.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listView.isGroupExpanded(currentGroup)) {
                            expandableListView.collapseGroup(currentGroup);
                            fixedHeader.setVisibility(View.GONE);
                            titleChangeListener.onTitleChanged(currentGroup);
                        } else {
                            expandableListView.expandGroup(currentGroup);
                            fixedHeader.setVisibility(View.GONE);
                            titleChangeListener.onTitleChanged(currentGroup);
                        }
                    }
                });
            }

            if (currentGroup == -1) {
                return;
            }

            // next group
            int nextGroup = -2;
            int secondHeight = headerHeight; // an initial value
            // Looks at the row just below the pinned view's height to see whether the next group's
            // header is pushing into it.
            int nextPos = expandableListView.pointToPosition(0, headerHeight);
            if (nextPos != AbsListView.INVALID_POSITION) {
                long longpos = expandableListView.getExpandableListPosition(nextPos);
                nextGroup = ExpandableListView.getPackedPositionGroup(longpos);
                if (nextGroup != currentGroup) {
                    View nextView = expandableListView
                            .getChildAt(nextPos - expandableListView.getFirstVisiblePosition());
                    // When that row belongs to another group, its top replaces the default
                    // headerHeight.
                    secondHeight = nextView.getTop();
                }

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fixedHeader.getLayoutParams();
                // Margin is -(headerHeight - secondHeight): with headerHeight 60 and the next
                // header's top at 40 the pinned view moves up 20 px; within one group the values
                // match and the margin is 0.
                layoutParams.topMargin = -(headerHeight - secondHeight);
                fixedHeader.setLayoutParams(layoutParams);
            }

        }
    }

    /**
     * Fling and touch scrolling switch off the static cacheEnabled flag that the adapter passes
     * into each image request; idle switches it back on and posts notifyDataSetChanged so the
     * visible rows rebind and request images again.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                ImageLoader.cacheEnabled = false;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                ImageLoader.cacheEnabled = true;
                handler.post(new Runnable() {
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                ImageLoader.cacheEnabled = false;
                break;
            default:
                break;
        }
    }

}
