/*
 * Clears the flipper head's selection whenever the filter popup closes, whether through a filter
 * choice, an outside touch or a configuration change.
 */
package com.meltavex.mobile.android.friends;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private AllFriendsContentFragment f;
    PopupDismissListener(AllFriendsContentFragment f) {
        this.f = f;
    }

    @Override
    public void onDismiss() {
        f.getFlipperHead().resetSelection();
    }
}
