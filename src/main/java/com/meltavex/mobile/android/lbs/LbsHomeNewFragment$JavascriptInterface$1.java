/*
 * Runs on the UI thread for the page's JavaScript callback and dismisses the web popup when one
 * exists; the dismiss listener then restores the default state.
 */
package com.meltavex.mobile.android.lbs;

class LbsHomeNewFragment$JavascriptInterface$1 implements Runnable
{
	private LbsHomeNewFragment$JavascriptInterface bridge;
	
	LbsHomeNewFragment$JavascriptInterface$1(LbsHomeNewFragment$JavascriptInterface jsInterface)
	{
		bridge = jsInterface;
	}
	
	@Override
	public void run()
	{
		if (bridge.fragment.popupWindow != null)
			bridge.fragment.popupWindow.dismiss();
	}
}
