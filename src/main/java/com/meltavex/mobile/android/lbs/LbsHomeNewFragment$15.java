/*
 * Click handler for the title bar button that buildFlipperMode adds in the default state. It opens
 * CheckInListFragment through TerminalIndependenceActivity with a bundle holding htf 391 and an
 * empty title, the same bundle openSearchPage sends.
 */
package com.meltavex.mobile.android.lbs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;

class LbsHomeNewFragment$15 implements View.OnClickListener {
	
private LbsHomeNewFragment fragment;
	
	LbsHomeNewFragment$15(LbsHomeNewFragment fragment1){
		fragment = fragment1;
	}
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("htf", 391);
		bundle.putString("title", "");
		TerminalIndependenceActivity
				.startFragmentWithBundle(fragment.hostActivity,
						CheckInListFragment.class, bundle, true,
						false, 0);

	}
}
