/*
 * Run on the UI thread when no friends arrive. It shows the empty label if friends has no items,
 * otherwise the selected label, then reveals the content and hides the progress bar.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

class SepcialNewsFeedNoticeFragmentEmptyRunnable implements Runnable {
	
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentEmptyRunnable(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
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
		fragment.contentLayout.setVisibility(View.VISIBLE);
		fragment.dismissProgressBar();
	}

}
