/*
 * Runnable for the UI thread that releases the PinyinUtils cache after saved pages are shown.
 */
package com.meltavex.mobile.android.friends;

import com.meltavex.mobile.utils.PinyinUtils;

class AtFriendsFragment$7 implements Runnable {

	private AtFriendsFragment fragment;
	AtFriendsFragment$7(AtFriendsFragment owner) {
		super();
	}

	@Override
	public void run() {
		PinyinUtils.releaseCache();
	}
	
}
