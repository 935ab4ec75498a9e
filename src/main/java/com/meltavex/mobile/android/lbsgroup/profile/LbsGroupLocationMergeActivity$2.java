/*
 * Back-button click listener: a click calls closeWithAnimation, which finishes the activity with
 * the zoom-out transition; onKeyDown also reaches it for the Back key through performClick.
 */
package com.meltavex.mobile.android.lbsgroup.profile;

import android.view.View;

class LbsGroupLocationMergeActivity$2 implements android.view.View.OnClickListener {
	
	private LbsGroupLocationMergeActivity activity;
	
	LbsGroupLocationMergeActivity$2(LbsGroupLocationMergeActivity lbsGroupLocationMergeActivity) {
		activity = lbsGroupLocationMergeActivity;
	}

	@Override
	public final void onClick(View v) {
		LbsGroupLocationMergeActivity.closeWithAnimation(activity);
	}
}
