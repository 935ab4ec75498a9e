/*
 * Updates the count badge from the fragment's labelCount, which the nearby reply sets just before
 * posting this runnable.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$5$2 implements Runnable
{
	private LbsHomeNewFragment$5 outer;
	
	LbsHomeNewFragment$5$2(LbsHomeNewFragment$5 response){
		outer = response;
	}
	
	@Override
	public void run(){
		outer.fragment.updateCountLabel(outer.fragment.labelCount);
	}

}
