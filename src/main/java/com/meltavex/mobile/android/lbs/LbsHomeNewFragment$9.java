/*
 * Click handler on the search bar container; it opens the same search page as touching the search
 * field.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeNewFragment$9 implements View.OnClickListener 
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$9(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	public void onClick(View v) {
		fragment.openSearchPage();
	}
}
