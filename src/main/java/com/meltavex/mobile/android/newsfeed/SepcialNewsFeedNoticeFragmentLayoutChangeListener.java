/*
 * Row listeners call this after a single friend's status changes. It marks the settings changed
 * and, when every friend now has status 0, collapses the screen to the all-off state: list hidden,
 * expanded cleared, off arrow and all-off label. Turning one friend back on does not re-expand the
 * screen here; the header does that.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendItem;

import java.util.Iterator;

class SepcialNewsFeedNoticeFragmentLayoutChangeListener implements ChangeLayoutListerner {
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentLayoutChangeListener(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onLayoutChanged() {
		fragment.changed = true;
		if (fragment.friends == null || fragment.friends.size() == 0) {

		} else {

			int count = 0;
			for (Iterator iterator = fragment.friends.iterator(); iterator.hasNext();) {

				FriendItem registerSelectFriendItem = (FriendItem) iterator.next();

				if (registerSelectFriendItem.getStatus() == 0) {
					count++;
				}
			}

			if (count == fragment.friends.size()) {
				fragment.listView.setVisibility(View.GONE);
				fragment.expanded = false;
				fragment.arrowImage
						.setImageResource(R.drawable.notice_switch_off);
				fragment.headerText
						.setText(SepcialNewsFeedNoticeFragment.textAll);
			}
		}

	}

}
