/*
 * Callback holding one no-argument method for cancelling a reply.
 */
package com.meltavex.mobile.android.miniPublisher;

public interface MiniPublisherMode$onCancelReplyListener {
	void onCancelReply();
}
