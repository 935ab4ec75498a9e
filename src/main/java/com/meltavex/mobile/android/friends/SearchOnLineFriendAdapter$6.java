/*
 * Click listener the adapter attaches to the action button of position-type-5 rows that show no
 * header.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class  SearchOnLineFriendAdapter$6 implements View.OnClickListener {
			private SearchOnLineFriendAdapter adapter;

			SearchOnLineFriendAdapter$6(SearchOnLineFriendAdapter adapter){
				
			}

	                        @Override
	                        public void onClick(View v) {
	                        }
	                    
}
