/*
 * Lists nearby groups under a floating distance title. GroupData fills sectionKeys and
 * sectionTitles, and the scroll listener sets headerPosition to the first visible title row or -1
 * and then calls updateStickyHeader, which shifts the layout's floating title upward as that row
 * nears the top.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.meltavex.mobile.android.view.ScrollOverListView;

import java.util.ArrayList;

/**
 * 带有标题的群组ListView
 */

@Deprecated
public class GroupListView extends ScrollOverListView {

	private Context context;
	/**
	 * Section start indexes stored as strings, matched by position with sectionTitles.
	 */
	public ArrayList sectionKeys = new ArrayList();
	public ArrayList sectionTitles = new ArrayList();
	/**
	 * Adapter position of the first title row on screen, or -1 when none is visible.
	 */
	public int headerPosition = 0;
	private BaseGroupListLayout layout;
	
	private int headerOffset;

	public GroupListView(Context context,BaseGroupListLayout layout) {
		super(context);
		this.layout = layout;
	}

	protected final void updateStickyHeader(GroupListView listView) {
		View firstChild = listView.getChildAt(0);
		if (firstChild == null) {
			return;
		}
		int firstVisibleItem = listView.getPositionForView(getChildAt(0));
		// headerPosition:当前浮动标题的位置,firstVisibleItem:当前位置
		if (headerPosition > firstVisibleItem) {
			if (headerPosition - firstVisibleItem < getCount()) {
				// The child index is the title row's distance from the first visible row. When
				// that row's top is less than the floating title's height, the title is pushed up
				// by the difference, at most its full height: a row at top 20 under a 60-pixel
				// title gives a margin of -40.
				int firstVisibleItemTop = getChildAt(
						headerPosition - firstVisibleItem).getTop();
				int layoutHeight = layout.tipLayout.getHeight();
				if (firstVisibleItemTop < layoutHeight) {
					headerOffset = firstVisibleItemTop - layoutHeight;
					headerOffset = Math.max(headerOffset, -layoutHeight);
				} else {
					headerOffset = 0;
				}
			} else {
				headerOffset = 0;
			}
		} else {
			headerOffset = 0;
		}
		layout.tipLayoutParams.setMargins(0, headerOffset, 0, 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
}
