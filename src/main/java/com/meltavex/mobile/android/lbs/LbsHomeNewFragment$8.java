/*
 * Click handler for the trade entry in the header; it launches PoiListFragment like the hot entry,
 * but with first argument 1.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class LbsHomeNewFragment$8 implements View.OnClickListener
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$8(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	public void onClick(View v) {
		PoiListFragment.launch(1, 20130530, fragment.hostActivity, "", "", 0);
	}
}
