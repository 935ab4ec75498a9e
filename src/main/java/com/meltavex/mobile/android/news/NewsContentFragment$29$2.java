/*
 * Runnable posted when a three-button friend reply passes handleRequestError but its result is not
 * 1. It resets all three buttons with a false outcome and toasts friendsEmptyHint.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$29$2 implements Runnable {
    private NewsContentFragment$29 owner;

    NewsContentFragment$29$2(NewsContentFragment$29 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, this.owner.thirdButton);
        Methods.showToast(this.owner.fragment.friendsEmptyHint, false);
    }
}
