/*
 * FrameLayout stacking a BaseListViewGroup with a CowHead on top that works as a pinned group
 * title. As a scroll listener it sets the header text to the group of the first visible row,
 * decides whether to draw the header, and pushes it up as the next group's header row approaches.
 * dispatchDraw draws the list and, when showHeader is set, the header; onLayout restores the
 * pushed offset after a layout pass. The constructor does not register the frame as the list's
 * scroll listener, and that must happen for onScroll to run.
 */
package com.meltavex.mobile.android.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.meltavex.mobile.android.utils.Methods;

public class BaseListFrame extends FrameLayout implements
        AbsListView.OnScrollListener {

    /**
     * Built with the frame's own AttributeSet, so XML attributes given to the frame also reach the
     * list.
     */
    public BaseListViewGroup listView;
    private CowHead header;
    /**
     * False until the first onScroll, so the header is not drawn before scrolling begins.
     */
    private boolean showHeader;
    /**
     * Header bottom after the last onScroll, reused by onLayout.
     */
    private int scrollOffset;
    private static final String TAG = "BaseListFrame";

    public BaseListFrame(Context context) {
        this(context, null);
    }

    public BaseListFrame(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseListFrame(Context context, AttributeSet attributeSet,
            int defStyle) {
        super(context, attributeSet, defStyle);

        // init ListView 初始化BaseListViewGroup
        listView = new BaseListViewGroup(context, attributeSet);
        // init HeaderView 初始化 CowHead
        header = new CowHead(context);

        FrameLayout.LayoutParams headerLays = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout.LayoutParams listLays = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // The header is added after the list so it sits on top of it.
        addView(listView, listLays);
        addView(header, headerLays);
        // The header is hidden when Methods.isSdkAtLeast(8) is false.
        if (!Methods.isSdkAtLeast(8)) {
            header.setVisibility(GONE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // super is not called, so these two children are the only ones drawn, list first and
        // header over it.
        long drawingTime = getDrawingTime();
        drawChild(canvas, listView, drawingTime);
        if (showHeader) {
            drawChild(canvas, header, drawingTime);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A packed child of -1 means the row after the first visible one is a group header row,
        // the case in which onScroll may have pushed the header up.
        int currentTag = ExpandableListView.getPackedPositionChild(listView
                .getExpandableListPosition(listView.getFirstVisiblePosition() + 1));
        if (currentTag == -1) {
            // super.onLayout puts the header back at the top; the relative offset restores the
            // pushed place. Example: height 50 and a saved bottom of 30 move it by -20, to span
            // -20 to 30.
            header.offsetTopAndBottom(scrollOffset - header.getHeight());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Current group and child come from the first visible flat position, the next ones from
        // the row after it.
        int currentGroup = ExpandableListView.getPackedPositionGroup(listView
                .getExpandableListPosition(firstVisibleItem));
        int currentChild = ExpandableListView.getPackedPositionChild(listView
                .getExpandableListPosition(firstVisibleItem));

        int nextGroup = ExpandableListView.getPackedPositionGroup(listView
                .getExpandableListPosition(firstVisibleItem + 1));
        int nextChild = ExpandableListView.getPackedPositionChild(listView
                .getExpandableListPosition(firstVisibleItem + 1));
        // The title is blank when the first row maps to no group.
        String title = currentGroup != -1 ? ((CowHeadHolder) listView
                .getExpandableListAdapter().getGroup(currentGroup)).title : "";
        header.setText(title);

        String currentChildDesc = "@onScroll current child id " + currentChild;
        String currentGroupDesc = "@onScroll current group id " + currentGroup;

        if (currentChild == -1 && currentGroup == 0) {//这种情况是，当前可见的是第一项
            // Uses the BaseListAdapter set through setCowListAdapter; the header is shown only
            // once group 0's own header row has scrolled above the pinned header's top.
            CowHeadHolder holder = (CowHeadHolder) listView.getListAdapter()
                    .getGroup(0);
            int index = holder.view.getTop();
            showHeader = index < header.getTop();
        } else {
            showHeader = true;
        }
        // When the next row is a group header, the pinned header is pushed up by it.
        if (nextChild == -1) {
            if (nextGroup >= 0) {
                int top = ((CowHeadHolder) listView.getExpandableListAdapter()
                        .getGroup(nextGroup)).view.getTop();
                String currentPosition = "@onScroll currentPos " + top;
                // Example: header height 50 and next group top 30 place the header from -20 to 30,
                // so the next group's row appears to push it off.
                if (top <= header.getHeight() && top >= 0) {
                    header.layout(0, top - header.getHeight(),
                            header.getWidth(), top);
                } else {
                    // Outside the push range the header sits at the top.
                    header.layout(0, 0, header.getWidth(), header.getHeight());
                }
            }
        } else {
            header.layout(0, 0, header.getWidth(), header.getHeight());
        }
        // Saved so onLayout can restore the pushed place after a layout pass.
        scrollOffset = header.getBottom();
        // The header is drawn by dispatchDraw, so the frame must redraw after every move.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
