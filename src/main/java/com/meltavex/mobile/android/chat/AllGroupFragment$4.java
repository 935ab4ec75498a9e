package com.meltavex.mobile.android.chat;

import android.view.View;

/**
 * Click listener for the title bar's left refresh icon; it asks the fragment's list view to start
 * its refresh.
 */
class AllGroupFragment$4 implements View.OnClickListener {
    private AllGroupFragment fragment;

    AllGroupFragment$4(AllGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
        fragment.mListView.startRefresh();
    }
}
