/*
 * Click listener for a row's avatar. It keeps the adapter and the item given at bind time, and a
 * click opens that item's profile through the adapter's static helper.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$11 implements View.OnClickListener {
    private FriendItem  item;
    private SearchOnLineFriendAdapter adapter=null;
    
    SearchOnLineFriendAdapter$11(SearchOnLineFriendAdapter adapter,FriendItem item){
    	this.adapter=adapter;
    	this.item=item;
    }
    
	@Override
	public void onClick(View v) {
        SearchOnLineFriendAdapter.openProfile(adapter, item);
    }

}
