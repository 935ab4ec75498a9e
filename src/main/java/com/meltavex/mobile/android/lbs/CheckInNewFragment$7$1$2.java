/*
 * Failure path of the create-place request, posted by $7$1; it only closes the progress indicator
 * if one is showing.
 */
package com.meltavex.mobile.android.lbs;

class CheckInNewFragment$7$1$2
implements Runnable
{
	private CheckInNewFragment$7$1 outer;

	public void run() {
		if(outer.outer.fragment.isProgressShowing())
			outer.outer.fragment.dismissProgress();
	}

	CheckInNewFragment$7$1$2(CheckInNewFragment$7$1 outer)
	{
		this.outer = outer;
	}
}
