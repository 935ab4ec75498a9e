/*
 * UI-thread runnable the geo-info response posts on each failure path, restoring the fragment's
 * default state.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$13$2 implements Runnable
{
	private LbsHomeNewFragment$13 outer;
	
	LbsHomeNewFragment$13$2(LbsHomeNewFragment$13 response){
		outer = response;
	}
	
	@Override
	public void run() {
		outer.fragment.showDefaultState();
	}
}
