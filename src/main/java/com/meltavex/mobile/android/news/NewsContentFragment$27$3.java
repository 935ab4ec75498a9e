/*
 * Runnable posted via postToUi when Methods.handleRequestError rejects a two-button friend reply.
 * It resets both buttons with a false outcome and no third button, then toasts the server's
 * error_msg text.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$27$3 implements Runnable {
    private NewsContentFragment$27 owner;
    private String errorMessage;

    NewsContentFragment$27$3(NewsContentFragment$27 outer, String str) {
        this.owner = outer;
        this.errorMessage = str;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, null);
        Methods.showToast(this.errorMessage, false);
    }
}
