/*
 * Sets a friend's status from a checkable control, storing 1 when checked and 0 when unchecked,
 * then notifies the adapter's layout listener when one is set. Its constructor is private, so only
 * code inside this class can create one.
 */
package com.meltavex.mobile.android.newsfeed;

import android.widget.CompoundButton;

import com.meltavex.mobile.android.friends.FriendItem;

class SepcialNewsFeedNoticeAdapterSlipListener implements CompoundButton.OnCheckedChangeListener {
	private SepcialNewsFeedNoticeAdapter adapter;
	private int position;

	private SepcialNewsFeedNoticeAdapterSlipListener(SepcialNewsFeedNoticeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		FriendItem friendItem = (FriendItem) adapter.items.get(position);
		if (isChecked) {
			friendItem.setStatus(1);
		} else {
			friendItem.setStatus(0);
		}
		
		if(adapter.layoutListener != null){
			adapter.layoutListener.onLayoutChanged();
		}

	}

}
