/*
 * Click listener the adapter puts on the action button of position-type-3 rows. It keeps the
 * adapter so it can reach the adapter's fragment.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$5 implements View.OnClickListener {
	private SearchOnLineFriendAdapter adapter=null;
	SearchOnLineFriendAdapter$5(SearchOnLineFriendAdapter adapter){
		this.adapter=adapter;
	}
    @Override
    public void onClick(View v) {
        boolean isFragment = adapter.fragment != null;
        if (isFragment) {
        }

    }

}
