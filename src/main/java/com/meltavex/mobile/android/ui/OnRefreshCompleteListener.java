/*
 * Single callback that signals a refresh has finished; MyScrollListView implements it.
 */
package com.meltavex.mobile.android.ui;

public interface OnRefreshCompleteListener {
	public void onRefreshComplete();
}
