/*
 * Toggles a floating copy of the list title while the list scrolls. When the list is at its first
 * position and the title view is fully on screen below the top edge, the float is hidden.
 * Otherwise the float is shown. Each change is followed by a posted redraw. The fragment attaches
 * this listener in onEnterAnimation.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

class RecentSessionContentFragment$3 implements AbsListView.OnScrollListener {
    
    final RecentSessionContentFragment fragment;
    /**
     * True while the float title is shown. The show branch therefore runs once per change, while
     * the hide branch runs on every scroll event that passes the test.
     */
    private boolean titleHidden;
    private Rect visibleRect;
    /**
     * Read once at construction as the reference height for the full-visibility test.
     */
    private int titleHeight;

    RecentSessionContentFragment$3(RecentSessionContentFragment recentSessionContentFragment) {
        this.fragment = recentSessionContentFragment;
        
        titleHidden = false;
        visibleRect = new Rect();
        titleHeight = fragment.titleView.getHeight();
    } 

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean inWindow = fragment.titleView.getGlobalVisibleRect(visibleRect);
        boolean isFirstItem = (fragment.sessionListView.getFirstVisiblePosition() <= 0);
        // Example with titleHeight 48: a visible rect from top 120 to bottom 168 is 48 high and
        // passes, so the float hides. Scrolled to top 120 and bottom 150, it is 30 high and the
        // float appears.
        if (isFirstItem && inWindow
                && visibleRect.top > 0
                && (visibleRect.bottom - visibleRect.top) >= titleHeight) {
            fragment.floatTitleView.setVisibility(View.GONE);
            fragment.runOnUi(new RecentSessionContentFragment$3$2(this));
            titleHidden = false;
        } else {
            if (!titleHidden) {
                fragment.floatTitleView.setVisibility(View.VISIBLE);
                fragment.runOnUi(new RecentSessionContentFragment$3$1(this));
                titleHidden = true;
            }
        }
    }
}
