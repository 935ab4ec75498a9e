package com.meltavex.mobile.android.news;

/**
 * Posted on success for the three-button variant. All three buttons are passed to updateFriendButtons.
 */
class NewsContentFragment$29$1 implements Runnable {
    private NewsContentFragment$29 owner;

    NewsContentFragment$29$1(NewsContentFragment$29 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, true, this.owner.item, this.owner.firstButton, this.owner.secondButton, this.owner.thirdButton);
    }
}
