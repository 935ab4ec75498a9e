/*
 * Action-button listener for position-type-6 rows. A click casts the adapter's fragment to
 * SearchOnlineFriendFragment and asks it to send a friend request for the bound item.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$8 implements View.OnClickListener {
	private FriendItem item;
	private SearchOnLineFriendAdapter adapter=null; 
	
	SearchOnLineFriendAdapter$8(SearchOnLineFriendAdapter adapter,FriendItem item){
		this.adapter=adapter;
		this.item=item;
	}

	@Override
	public void onClick(View v) {
		((SearchOnlineFriendFragment) adapter.fragment).requestAddFriend(item);
	}

}
