/*
 * Background thread that passes the time taken by the news response callback to the fragment's
 * setLastUpdateTime, away from the UI thread.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$13$1 extends Thread {
	private long time;
	private NewsContentFragment$13 owner;

	NewsContentFragment$13$1(NewsContentFragment$13 owner, long time) {
		this.owner = owner;
		this.time = time;
	}

	@Override
	public void run() {
		owner.fragment.setLastUpdateTime(time);
	}
}
