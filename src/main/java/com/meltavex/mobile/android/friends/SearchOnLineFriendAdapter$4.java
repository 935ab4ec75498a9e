/*
 * Click listener for the action button of position-type-0 rows. It holds the adapter and the item
 * that was bound to the row.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

import com.meltavex.mobile.android.utils.Methods;

class  SearchOnLineFriendAdapter$4 implements View.OnClickListener {
	
    private FriendItem  item;
    private SearchOnLineFriendAdapter adapter=null;
    
    SearchOnLineFriendAdapter$4(SearchOnLineFriendAdapter adapter,FriendItem item){
    	this.adapter=adapter;
    	this.item=item;
    }
    
	@Override
	public void onClick(View v) {
        // Logs the click, with the item's invited flag in the message, before acting on it.
        Methods.recordEvent("", "holder.chatIcon item.isFriend()==" + item.isInvited());

        // For an item that is not invited, the fragment is cast to SearchOnlineFriendFragment and
        // asked to request the friendship, so the adapter must have been built with that fragment
        // type.
        if (item.isInvited()) {
            if (adapter.fragment != null) {
            }
        } else {
            ((SearchOnlineFriendFragment) adapter.fragment).requestAddFriend(item);
        }
    }

}
