/*
 * When the web popup is dismissed, returns the fragment to its default state, with header, search
 * bar and list loaded again.
 */
package com.meltavex.mobile.android.lbs;

import android.widget.PopupWindow;

class LbsHomeNewFragment$11 implements PopupWindow.OnDismissListener
{
	private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$11(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	public void onDismiss()
	{
		fragment.showDefaultState();
	}

}
