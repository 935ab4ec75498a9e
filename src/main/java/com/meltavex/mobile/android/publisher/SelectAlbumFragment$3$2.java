/*
 * UI-thread task posted after a page's rows are added; it hides any showing progress bar and shows
 * the list footer only while more albums remain.
 */
package com.meltavex.mobile.android.publisher;

class SelectAlbumFragment$3$2 implements Runnable {

    private SelectAlbumFragment$3 owner;

   SelectAlbumFragment$3$2(SelectAlbumFragment$3 owner) {
       this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.isProgressBarShowing()) {
            owner.fragment.dismissProgressBar();
        }
        // pageIndex was already advanced past the page just loaded; 20 albums per page
        if (owner.fragment.totalCount <= (owner.fragment.pageIndex - 1) * 20) {
            // For example, with totalCount 45 after page 3 loads, pageIndex is 4 and 45 <= 60, so
            // the footer is hidden.
            owner.fragment.listView14.setHideFooter();
        } else {
            owner.fragment.listView14.setShowFooter();
        }
    }
}
