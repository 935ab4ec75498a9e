/*
 * Object exposed to page JavaScript as window.android. After each page load, the injected script
 * makes the promSub element call clickOnAndroid, which hands the popup dismissal to the UI thread.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;

public class LbsHomeNewFragment$JavascriptInterface
{
	final LbsHomeNewFragment fragment;
	private Activity activity;

	public LbsHomeNewFragment$JavascriptInterface(LbsHomeNewFragment lbsHomeNewFragment, Activity hostActivity)
	{
		fragment = lbsHomeNewFragment;
		activity = hostActivity;
	}
	
	public void clickOnAndroid()
	{
		fragment.hostActivity.runOnUiThread(new LbsHomeNewFragment$JavascriptInterface$1(this));
	}
}
