/*
 * Posted by addFriends to show the loaded list on the UI thread. The header gets the selected
 * label, or the empty label when there are no friends. The all-off label replaces it when count
 * equals the list size: 3 friends all off gives the all-off label.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

class SepcialNewsFeedNoticeFragmentShowListRunnable implements Runnable{
	
	private int count;
	private SepcialNewsFeedNoticeFragment fragment;

	SepcialNewsFeedNoticeFragmentShowListRunnable(SepcialNewsFeedNoticeFragment fragment, int count){
		this.fragment = fragment;
		this.count = count;
	}

	@Override
	public void run() {

		if (fragment.friends.size() == 0) {
			fragment.headerText
					.setText(SepcialNewsFeedNoticeFragment.textEmpty);
		} else {
			fragment.headerText
					.setText(SepcialNewsFeedNoticeFragment.textSelected);
		}

		if (count == fragment.friends.size()) {
			fragment.headerText
					.setText(SepcialNewsFeedNoticeFragment.textAll);
		}

		fragment.adapter.notifyDataSetChanged();
		fragment.contentLayout.setVisibility(View.VISIBLE);
		fragment.dismissProgressBar();
	}
}
