/*
 * Callback holding one no-argument method for going to comments.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface MiniPublisherMode$onGotoCommentListener {
	void onGotoComment();
}
