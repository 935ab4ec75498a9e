/*
 * Main-thread task that hides the fragment's progress indicator after a quit-room reply matches.
 */
package com.meltavex.mobile.android.chat;

class AllGroupFragment$11$1 implements Runnable {
    private AllGroupFragment$11 owner;

    AllGroupFragment$11$1(AllGroupFragment$11 owner) {
        this.owner = owner;
    }

    @Override
	public void run() {
        owner.fragment.dismissProgress();
    }
}
