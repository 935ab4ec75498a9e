/*
 * Row click listener bound to one FriendItem when the row is bound. What a click does depends on
 * the item's position type.
 */
package com.meltavex.mobile.android.friends;

import android.content.Intent;
import android.view.View;

class  SearchOnLineFriendAdapter$3 implements View.OnClickListener {
	private FriendItem  item;
	private SearchOnLineFriendAdapter adapter=null;
	
	SearchOnLineFriendAdapter$3(SearchOnLineFriendAdapter  adapter,FriendItem item){
		this.adapter=adapter;
		this.item=item;
	}
	
	@Override
	public void onClick(View v) {
		
		// Type 4 takes its own branch, and types 5 and 6 open nothing. Every other type opens the
		// profile through the adapter's static helper.
		if (item.getPosition() == 4) {
			Intent intent = new Intent();
			intent.putExtra("userId", item.getLastActiveTime());
			intent.putExtra("username", item.getName());
		} else if (item.getPosition() != 5
				&& item.getPosition() != 6) {
			SearchOnLineFriendAdapter.openProfile(adapter, item);
		}
	}

}
