/*
 * Creates each child view a TextSwitcher needs: a centered TextView with 5-pixel side padding,
 * styled from switcherText.
 */
package com.meltavex.mobile.android.lbs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meltavex.mobile.android.R;

class LbsHomeNewFragment$10 implements ViewSwitcher.ViewFactory
{
	private LbsHomeNewFragment unusedFragment;
	private Activity activity;
	
	LbsHomeNewFragment$10(LbsHomeNewFragment fragment, Activity hostActivity)
	{
		activity = hostActivity;
	}
	
	@Override
	public View makeView()
	{
		// The stored activity is the Context for both the new view and its text appearance, so it
		// must be set before makeView runs.
		TextView t = new TextView(activity);
		t.setPadding(5, 0, 5, 0);
		t.setGravity(Gravity.CENTER);
		t.setTextAppearance(activity, R.style.switcherText);
		return t;
	}
}
