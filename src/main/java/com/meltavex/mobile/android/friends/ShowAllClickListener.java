/*
 * Click handler for the "all" filter. It clears both filter flags, hides the list view and calls
 * applyFilterMode, which reloads through FriendListLoader with the all title.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ShowAllClickListener implements View.OnClickListener {
    private AllFriendsContentFragment f;
    ShowAllClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.onlineOnly = false;
        f.recentOnly = false;
        f.contactListView.setVisibility(View.INVISIBLE);
        f.applyFilterMode();
    }
}
