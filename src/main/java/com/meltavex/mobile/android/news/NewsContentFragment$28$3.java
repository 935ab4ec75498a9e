/*
 * Runnable posted via postToUi when Methods.handleRequestError rejects a $28 reply. It resets both
 * buttons with a false outcome and no third button, then toasts the error_msg text it was built
 * with.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$28$3 implements Runnable {
    private NewsContentFragment$28 owner;
    private String errorMessage;

    NewsContentFragment$28$3(NewsContentFragment$28 outer, String str) {
        this.owner = outer;
        this.errorMessage = str;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, false, this.owner.item, this.owner.firstButton, this.owner.secondButton, null);
        Methods.showToast(this.errorMessage, false);
    }
}
