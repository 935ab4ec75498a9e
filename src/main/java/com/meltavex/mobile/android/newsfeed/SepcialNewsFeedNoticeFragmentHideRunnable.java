/*
 * Posted after a session error: hides the header row and its label, removes the progress bar and
 * shows the retry error view that refreshErrorState bound to the list.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.errorMessage.ErrorMessageUtils;

class SepcialNewsFeedNoticeFragmentHideRunnable implements Runnable {
	
	private SepcialNewsFeedNoticeFragment fragment;
	SepcialNewsFeedNoticeFragmentHideRunnable(SepcialNewsFeedNoticeFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.headerLayout.setVisibility(View.GONE);
		fragment.dismissProgressBar();
		ErrorMessageUtils.showRetryError(true);
		fragment.headerText.setVisibility(View.GONE);
	}
}
