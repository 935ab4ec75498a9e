/*
 * Handles the left header button from getFlipperMode, popping the fragment from whichever host
 * activity holds it through popBackStack.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

 class FlipperModeClickListener implements View.OnClickListener {
    private AllFriendsContentFragment f;
    FlipperModeClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.popBackStack();
    }
}
