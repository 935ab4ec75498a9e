/*
 * Posted by the status-update thread after friends and may-knows are loaded, so the friend adapter
 * refresh runs through postToUi.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$UpdateNewsStatusThread$2 implements Runnable {


	private NewsContentFragment$UpdateNewsStatusThread thread;


	NewsContentFragment$UpdateNewsStatusThread$2(NewsContentFragment$UpdateNewsStatusThread updateNewsStatusThread) {
			this.thread = updateNewsStatusThread;
		}

	@Override
	public void run() {
        thread.fragment.refreshFriendAdapter();
    }




}
