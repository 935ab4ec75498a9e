/*
 * UI-thread step that loads the fragment's indexItems into nearbyAdapter, clearing the adapter
 * first when showFooter is true.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$5$3 implements Runnable
{
	private LbsHomeNewFragment$5 outer;
	
	LbsHomeNewFragment$5$3(LbsHomeNewFragment$5 response){
		outer = response;
	}
	
	@Override
	public void run(){
		if(outer.showFooter)
		{
			outer.fragment.nearbyAdapter.clear();
		}
		outer.fragment.nearbyAdapter.setData(outer.fragment.indexItems);
	}

}
