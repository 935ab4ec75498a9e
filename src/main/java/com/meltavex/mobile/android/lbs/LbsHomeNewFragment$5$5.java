/*
 * Ends both the pull-to-refresh and the load-more indicators after a nearby reply. It then runs
 * one pending scroll to the top, clearing the flag first so it happens once.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$5$5 implements Runnable
{
	private LbsHomeNewFragment$5 outer;
	
	LbsHomeNewFragment$5$5(LbsHomeNewFragment$5 response){
		outer = response;
	}
	
	@Override
	public void run(){
		outer.fragment.listView.notifyRefreshComplete();
		outer.fragment.listView.notifyLoadMoreComplete();
		if (outer.fragment.returnTopPending) {
			outer.fragment.returnTopPending = false;
			outer.fragment.returnTop();
		}
	}

}
