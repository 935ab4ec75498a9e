/*
 * UI-thread task that calls updateFriendButtons with true, the owner's item and its two buttons,
 * and null as the last argument.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$27$1 implements Runnable {

	private NewsContentFragment$27 owner;

	NewsContentFragment$27$1(NewsContentFragment$27 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.updateFriendButtons(true, owner.item,
				owner.firstButton, owner.secondButton,null);
	}

}
