/*
 * Runnable posted when Methods.handleRequestError rejects a three-button friend reply. It resets
 * all three buttons with a false outcome and toasts friendsEmptyHint rather than any server text.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$29$3 implements Runnable {
    private NewsContentFragment$29 owner;

    NewsContentFragment$29$3(NewsContentFragment$29 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, this.owner.thirdButton);
        Methods.showToast(this.owner.fragment.friendsEmptyHint, false);
    }
}
