/*
 * Toggles one friend's status when its row is tapped: 0 becomes 1 with the on image, and any other
 * value becomes 0 with the off image. It writes straight to the adapter's shared list and the
 * holder's image without calling notifyDataSetChanged, then tells the adapter's layout listener,
 * if one is set, so the fragment can react.
 */
package com.meltavex.mobile.android.newsfeed;

import android.view.View;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.friends.FriendItem;

class SepcialNewsFeedNoticeAdapterRelativeClickListener implements View.OnClickListener {
	public SepcialNewsFeedNoticeAdapterRelativeClickListener(SepcialNewsFeedNoticeAdapter adapter, int position, SepcialNewsFeedNoticeAdapterHolder holder){
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}
	
	private SepcialNewsFeedNoticeAdapter adapter;
	private int position;
	private SepcialNewsFeedNoticeAdapterHolder holder;
	
	@Override
	public void onClick(View v) {
		FriendItem friendItem = (FriendItem) adapter.items.get(position);
		if (friendItem.getStatus() == 0) {
			friendItem.setStatus(1);
			holder.statusImage.setImageResource(R.drawable.notice_switch_on);
		} else {
			friendItem.setStatus(0);
			holder.statusImage.setImageResource(R.drawable.notice_switch_off);
		}
		if(adapter.layoutListener != null){
			adapter.layoutListener.onLayoutChanged();
		}
	}

}
