/*
 * Runnable posted via postToUi when a $28 reply passes the error check but its result is not 1. It
 * resets both buttons with a false outcome and no third button, then toasts loadHint.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$28$2 implements Runnable {
    private NewsContentFragment$28 owner;

    NewsContentFragment$28$2(NewsContentFragment$28 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, null);
        Methods.showToast(this.owner.fragment.loadHint, false);
    }
}
