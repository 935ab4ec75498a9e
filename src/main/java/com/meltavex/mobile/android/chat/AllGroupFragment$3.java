package com.meltavex.mobile.android.chat;

import android.view.View;

/**
 * Click listener for the title bar's back control; it calls the fragment's goBack, which pops the
 * fragment from its host activity.
 */
class AllGroupFragment$3 implements View.OnClickListener {
    private AllGroupFragment fragment;

    AllGroupFragment$3(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        fragment.goBack();
    }
}
