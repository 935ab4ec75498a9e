/*
 * Hides the progress bar after a nearby reply passes the error check, but only when the bar is
 * showing.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$5$4 implements Runnable
{
	private LbsHomeNewFragment$5 outer;
	
	LbsHomeNewFragment$5$4(LbsHomeNewFragment$5 response){
		outer = response;
	}
	
	@Override
	public void run(){
		if(outer.fragment.isProgressBarShow())
		{
			outer.fragment.dismissProgressBar();
		}
	}

}
