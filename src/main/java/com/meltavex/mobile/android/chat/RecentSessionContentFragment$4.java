/*
 * Footer button handler that leaves through openChatAndFinish, which may open the contact picker
 * and always finishes the activity.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class RecentSessionContentFragment$4 implements View.OnClickListener {
	
    private RecentSessionContentFragment fragment;

    RecentSessionContentFragment$4(RecentSessionContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
	    fragment.openChatAndFinish(true);
	}
}
