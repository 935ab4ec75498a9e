/*
 * Thread that reloads data for the fragment's current tab and then posts the matching adapter
 * refresh through postToUi: tab 0 reloads news and rebuilds the news cache, while tab 1 reloads
 * friends and adds may-knows.
 */
package com.meltavex.mobile.android.news;

import com.meltavex.mobile.android.utils.Methods;

class NewsContentFragment$UpdateNewsStatusThread extends Thread {
		final NewsContentFragment fragment;
	private NewsContentFragment$UpdateNewsStatusThread(NewsContentFragment fragment0){
		fragment = fragment0;
	}

	// The byte argument only makes this constructor reachable from the fragment; it is not used.
	NewsContentFragment$UpdateNewsStatusThread(NewsContentFragment fragment0, byte ignored) {
		this(fragment0);
	}

	@Override
	public void run() {
		   Methods.recordEventPair(null, "newsSYN", "ON RECEIVER");      
	        // Loading comes before posting, so the refresh sees the new data; any tab value other
	        // than 0 or 1 only logs the receipt event.
	        switch (fragment.tabType) {
	        case 0:
	        	Methods.recordEventPair(null, "newsSYN", "TYPE ALL");      
	            fragment.loadNewsFromDb();
	            fragment.rebuildNewsCache();
	            fragment.postToUi(new NewsContentFragment$UpdateNewsStatusThread$1(this));
	            break;

	        case 1:
	        	Methods.recordEventPair(null, "newsSYN", "TYPE FRIEND");      
	            fragment.loadFriendsFromDb();
	            fragment.addMayKnows();
	            
	            fragment.postToUi(new NewsContentFragment$UpdateNewsStatusThread$2(this));
	            break;
	        }
}
}
