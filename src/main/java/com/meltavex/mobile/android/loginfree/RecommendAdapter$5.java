/*
 * Posted by addFriend before the request is sent, it sets the item's friendState to 1, which binds
 * a disabled button, and redraws the list.
 */
package com.meltavex.mobile.android.loginfree;

class RecommendAdapter$5 implements Runnable {
    
    private RecommendAdapter adapter;
    private LoginFreeItem item;

    RecommendAdapter$5(RecommendAdapter recommendAdapter, LoginFreeItem item) {
        adapter = recommendAdapter;
        this.item = item;
    }

    @Override
    public void run() {
        this.item.friendState = 1;
        adapter.notifyDataSetChanged();
    }
}
