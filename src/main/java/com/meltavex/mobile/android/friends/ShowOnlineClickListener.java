/*
 * Click handler for the "online" filter. It sets onlineOnly, clears recentOnly and hides the list
 * view; the reload then skips the database and asks the server with the online flag.
 */
package com.meltavex.mobile.android.friends;

import android.view.View;

class ShowOnlineClickListener implements View.OnClickListener {
    private AllFriendsContentFragment f;
    ShowOnlineClickListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.onlineOnly = true;
        f.recentOnly = false;
        f.contactListView.setVisibility(View.INVISIBLE);
        f.applyFilterMode();
    }
}
