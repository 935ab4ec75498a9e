/*
 * UI-thread task posted after every JSON object reply, whether or not albums were parsed; it hides
 * any showing progress bar and calls resetFooter on the list.
 */
package com.meltavex.mobile.android.publisher;

class SelectAlbumFragment$3$3 implements Runnable {

    private SelectAlbumFragment$3 owner;

   SelectAlbumFragment$3$3(SelectAlbumFragment$3 owner) {
       this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.isProgressBarShowing()) {
            owner.fragment.dismissProgressBar();
        }
        owner.fragment.listView14.resetFooter();
    }
}
