/*
 * Keeps the floating distance title in step with scrolling. On each scroll it resets and shows the
 * floating title, hides it at the top of the list, picks the title of the section holding the row
 * just above the first visible one, records the first visible title row, and lets the list view
 * offset the floating title. It reads the section keys and titles that GroupData wrote, so
 * listView has to be a GroupListView.
 */
package com.meltavex.mobile.android.lbsgroup.neargroup;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.ui.ListViewScrollListener;
import com.meltavex.mobile.android.view.ScrollOverListView;

import java.util.List;

@Deprecated
public class GroupOnScrollListener extends ListViewScrollListener {

	private BaseGroupListLayout layout;
	private BaseAdapter adapter3;
	private ScrollOverListView listView;

	public GroupOnScrollListener(BaseAdapter adapter,
			BaseGroupListLayout layout, ScrollOverListView listView) {
		super(adapter);
		this.layout = layout;
		this.listView = listView;
	}

	/**
	 * Picks section i where key[i] <= topIndex < key[i+1], or the last section from its key on. If
	 * no section holds topIndex, section 0's title is shown.
	 */
	private void updateSectionTitle(int topIndex) {
		String startSection = "";
		String endSection = "";
		List sectionKeys = ((GroupListView) listView).sectionKeys;
		int sectionIndex = 0;
		// The last key has no following start, so its section runs to the end of the list.
		for (int i = 0; i < sectionKeys.size(); i++) {
			sectionIndex = 0;
			int next = Math.min(i + 1, sectionKeys.size() - 1);
			startSection = (String) sectionKeys.get(i);
			endSection = (String) sectionKeys.get(next);

			if (!TextUtils.isEmpty(startSection)
					&& topIndex >= Integer.parseInt(startSection)) {
				// With keys "1" and "3", topIndex 2 matches section 0; topIndex 3 fails the first
				// key's range and matches the last key, section 1.
				if (next == i || (!TextUtils.isEmpty(endSection)
						&& topIndex < Integer.parseInt(endSection))) {
					sectionIndex = i;
					break;
				}
			}
		}
		// With no sections the loop does not run, and get(0) on the empty title list throws
		// IndexOutOfBoundsException.
		layout.tipText.setText((CharSequence) ((GroupListView) listView).sectionTitles
				.get(sectionIndex));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof ScrollOverListView) {
			((ScrollOverListView) view).setFirstItemIndex(firstVisibleItem);

		}

		// The margin is reset to 0 here and then recomputed by updateStickyHeader at the end.
		layout.tipLayoutParams.setMargins(0, 0, 0, 0);
		if (layout.tipLayout.getVisibility() == View.GONE) {
			layout.tipLayout.setVisibility(View.VISIBLE);
			layout.tipLayout.invalidate();
		}

		if (firstVisibleItem <= 0) {
			layout.tipLayout.setVisibility(View.GONE);
		}

		// topIndex is firstVisibleItem - 1, so with firstVisibleItem 4 the section holding
		// position 3 supplies the title.
		if (visibleItemCount == 0 || firstVisibleItem - 1 < 0) {
			return;
		}
		updateSectionTitle(firstVisibleItem - 1);

		boolean isExist = false;
		// Only visible rows are scanned; the first row of view type 1 becomes headerPosition, and
		// none found gives -1, which makes updateStickyHeader set the offset to 0.
		for (int index = 0; index < visibleItemCount; index++) {
			// 1 为标题类型
			if (this.listView.getAdapter().getItemViewType(
					firstVisibleItem + index) == 1) {
				isExist = true;
				((GroupListView) listView).headerPosition = firstVisibleItem
						+ index;
				break;
			}
		}
		if (!isExist) {
			((GroupListView) listView).headerPosition = -1;
		}
		((GroupListView) listView).updateStickyHeader((GroupListView) listView);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

}
