/*
 * Click handler for the "recent" filter. It sets recentOnly and leaves onlineOnly as it was, then
 * showRecentFriends requests the list from the server directly.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ShowRecentClickListener implements View.OnClickListener {
    private AllFriendsContentFragment f;
    ShowRecentClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.contactListView.setVisibility(View.INVISIBLE);
        f.recentOnly = true;
        f.showRecentFriends();
    }
}
