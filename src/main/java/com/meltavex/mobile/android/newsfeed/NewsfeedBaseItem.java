/*
 * Contract every feed entry meets: an integer type code, a long time value and a string key.
 */
package com.meltavex.mobile.android.newsfeed;

public interface NewsfeedBaseItem {
	int getType();
	long getTime();
	String getKey();
}
