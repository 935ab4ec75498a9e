/*
 * Posted by the status-update thread after news loading and cache rebuilding finish, so the news
 * adapter refresh runs through postToUi.
 */
package com.meltavex.mobile.android.news;

class NewsContentFragment$UpdateNewsStatusThread$1 implements Runnable {


	private NewsContentFragment$UpdateNewsStatusThread thread;
    
    NewsContentFragment$UpdateNewsStatusThread$1(NewsContentFragment$UpdateNewsStatusThread updateNewsStatusThread) {
		this.thread = updateNewsStatusThread;
	}

	@Override
	public void run() {
        thread.fragment.refreshNewsAdapter();
    }

}
