/*
 * Callback contract for objects that observe a NewsfeedSubject, keyed by a feed id.
 */
package com.meltavex.mobile.android.newsfeed;

import java.util.Map;

public interface NewsfeedObserver {
	long getFeedId();
	
	void setFeedId(long feedId);

	void onSubjectChanged(NewsfeedSubject subject);
	
	void onDataUpdated(Map map);
	
	void onRefresh();
}
