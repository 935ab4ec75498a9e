/*
 * Click listener the adapter attaches to the action button of position-type-2 rows that show no
 * header.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$9 implements View.OnClickListener {
	private SearchOnLineFriendAdapter adapter;

	SearchOnLineFriendAdapter$9(SearchOnLineFriendAdapter adapter){
			
		}
		@Override
		public void onClick(View v) {
        }
}
