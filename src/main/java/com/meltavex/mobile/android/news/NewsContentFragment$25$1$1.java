/*
 * Thread started after a successful birthday refresh that passes its captured time to
 * setLastUpdateTime away from the UI thread.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$25$1$1 extends Thread {
	private long time;
	private NewsContentFragment$25$1 owner;

	NewsContentFragment$25$1$1(NewsContentFragment$25$1 owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void run() {
		owner.owner.fragment.setLastUpdateTime(time);
	}
}
