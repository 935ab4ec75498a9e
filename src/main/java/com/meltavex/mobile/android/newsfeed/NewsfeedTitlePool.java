/*
 * Static per-feed-id caches of styled title text and of a boolean flag, shared across the whole
 * process. The title cache is bounded by emptying it completely once it grows past maxSize, while
 * flags are removed only by clearAll.
 */
package com.meltavex.mobile.android.newsfeed;

import com.meltavex.mobile.android.view.PatchedSpannableStringBuilder;

import java.util.HashMap;
import java.util.Map;

public class NewsfeedTitlePool {
	private static Map<Long, PatchedSpannableStringBuilder> titleCache = new HashMap<Long, PatchedSpannableStringBuilder>();
	private static Map<Long, Boolean> flagCache = new HashMap<Long, Boolean>();
	private static int maxSize = 50;

	public static void clearAll(){
		for (PatchedSpannableStringBuilder pss : titleCache.values()) {
			pss.clearSpans();
			pss.clear();
		}
		titleCache.clear();
		flagCache.clear();
	}

	private static void cacheTitle(long feedId, PatchedSpannableStringBuilder ssb) {
		// Puts are allowed while the size is at most 50, so the cache can reach 51 entries; the
		// next insert empties it and leaves one. Evicted builders are cleared in place, so anyone
		// still holding one sees empty text.
		if (titleCache.size() <= maxSize)
			titleCache.put(feedId, ssb);
		else {
			for (PatchedSpannableStringBuilder pss : titleCache.values()){
				pss.clearSpans();
				pss.clear();
			}
			titleCache.clear();
			titleCache.put(feedId, ssb);
		}
	}

	public static void setFlag(long feedId, boolean attendSchool){
		flagCache.put(feedId, attendSchool);
	}
	
	public static boolean hasFlag(long feedId) {
		return flagCache.containsKey(feedId);
	}
	
	public static PatchedSpannableStringBuilder getTitle(long feedId) {
		return titleCache.get(feedId);
	}

	/**
	 * Unboxes the stored Boolean, so an id with no flag throws NullPointerException; check hasFlag
	 * first.
	 */
	public static boolean getFlag(long feedId) {
		return flagCache.get(feedId);
	}
}
