package com.meltavex.mobile.android.news;

/**
 * Posted on success; true tells updateFriendButtons the action went through. There is no third button
 * here, so null is passed.
 */
class NewsContentFragment$28$1 implements Runnable {
    private NewsContentFragment$28 owner;

    NewsContentFragment$28$1(NewsContentFragment$28 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        NewsContentFragment.updateFriendButtons(this.owner.fragment, true, this.owner.item, this.owner.firstButton, this.owner.secondButton, null);
    }
}
