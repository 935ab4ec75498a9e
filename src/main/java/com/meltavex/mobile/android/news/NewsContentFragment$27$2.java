/*
 * Runnable posted via postToUi when a two-button friend reply has a result other than 1. It resets
 * both buttons with a false outcome and no third button, then toasts loadHint.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$27$2 implements Runnable {
    private NewsContentFragment$27 owner;

    NewsContentFragment$27$2(NewsContentFragment$27 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, null);
        Methods.showToast(this.owner.fragment.loadHint, false);
    }
}
