/*
 * Source side of the feed observer contract: it registers observers and pushes map updates to
 * them.
 */
package com.meltavex.mobile.android.newsfeed;

import java.util.Map;

public interface NewsfeedSubject {
	long getSubjectId();

	void addObserver(NewsfeedObserver obs);

	void notifyObservers(Map map);
}
