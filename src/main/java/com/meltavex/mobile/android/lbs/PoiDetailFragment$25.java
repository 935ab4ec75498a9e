/*
 * Handles a click that opens the friends-visited page for the fragment's current pid and
 * sourceFlag, using the host activity.
 */
package com.meltavex.mobile.android.lbs;

import android.view.View;

class PoiDetailFragment$25 implements View.OnClickListener {
    private final PoiDetailFragment fragment;

    PoiDetailFragment$25(PoiDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FriendVisitedFragment.launch(this.fragment.activity, this.fragment.pid, this.fragment.sourceFlag);
    }
}
