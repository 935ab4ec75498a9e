/*
 * Handles the check-in button: it builds an argument bundle with an htf value of 390 and an empty
 * title, then opens the check-in list fragment in a new terminal activity through
 * startFragmentWithBundle.
 */
package com.meltavex.mobile.android.ui.base;

import android.os.Bundle;
import android.view.View;

import com.meltavex.mobile.android.lbs.CheckInListFragment;

class TerminalIndependenceActivity$FlipperHeadOnClickListener$2 implements View.OnClickListener {
    TerminalIndependenceActivity$FlipperHeadOnClickListener$2(TerminalIndependenceActivity$FlipperHeadOnClickListener flipperHeadOnClickListener) {
        this.listener = flipperHeadOnClickListener;
    }

    private TerminalIndependenceActivity$FlipperHeadOnClickListener listener;

    public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("htf", 390);
		bundle.putString("title", "");
		// customtitle is true, so launchFragment adds the finish-animation flag to the bundle and
		// plays the open transition. winmode is false, so it uses a plain startActivity, and the
		// trailing 0 is never used as a request code.
		TerminalIndependenceActivity.startFragmentWithBundle(this.listener.activity.context, CheckInListFragment.class, bundle, true, false, 0);
	}
}
