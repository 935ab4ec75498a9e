/*
 * Callbacks through which a pull-to-refresh list drives its header's display, one method for each
 * step of a pull, from dragging past the trigger point to refreshing.
 */
package com.meltavex.mobile.android.ui;

/**
 * The pull-to-refresh header's steps, called by the list that is pulled.
 */
public interface OnRefreshListener {
	/** The pull passed the trigger point. */
	void onReleaseToRefresh();

	/** The pull went back above the trigger point. */
	void onPullBack();

	void onTextReset();

	/** The refresh starts. */
	void onRefreshTriggered();

	void onTimeUpdated();

	/** Released past the trigger point: the header shows it is refreshing. */
	void onRefreshing();
}
