/*
 * Touch listener for the search text field: a finger-down touch opens the search page, and
 * returning false lets the field still handle the same touch.
 */
package com.meltavex.mobile.android.lbs;

import android.view.MotionEvent;
import android.view.View;

class LbsHomeNewFragment$1 implements View.OnTouchListener
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$1(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.openSearchPage();
		}
		return false;
	}

}
