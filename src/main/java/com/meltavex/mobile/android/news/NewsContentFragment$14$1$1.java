/*
 * Thread started by the friends response step that passes its captured timestamp to
 * setLastUpdateTime away from the UI thread.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$14$1$1 extends Thread {
	private long time;
	private NewsContentFragment$14$1 owner;

	NewsContentFragment$14$1$1(NewsContentFragment$14$1 owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void run() {
		// 保存最新更新的时间
		owner.owner.fragment.setLastUpdateTime(time);
	}
}
