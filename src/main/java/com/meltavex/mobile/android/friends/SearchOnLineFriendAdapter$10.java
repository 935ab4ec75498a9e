/*
 * Click listener the adapter attaches to the secondary button of rows whose position type is 2.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$10 implements View.OnClickListener {
	private SearchOnLineFriendAdapter adapter=null;
	
	SearchOnLineFriendAdapter$10(SearchOnLineFriendAdapter adapter){
	}
	
    @Override
    public void onClick(View v) {
    }
}
