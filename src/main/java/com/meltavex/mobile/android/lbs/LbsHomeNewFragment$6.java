/*
 * Click handler for the nearby entry in the header; it opens PoiActivityListFragment with an empty
 * string and 0.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeNewFragment$6 implements View.OnClickListener
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$6(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	public void onClick(View v) {
		PoiActivityListFragment.show(fragment.hostActivity, "", 0);
	}
}
