/*
 * Main-thread task that builds a publisher mode with no hint, zero ids and false, then shows it on
 * the fragment.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;

class BaseCommentFragment$15 implements Runnable
{
   private BaseCommentFragment fragment;
	BaseCommentFragment$15(BaseCommentFragment  baseCommentFragment)
	{
		this.fragment = baseCommentFragment;
	}

	@Override
	public void run() {
		MiniPublisherMode miniPublisherMode = fragment.createPublisherMode(null, 0L, 0L, false);
		fragment.showWithMode(miniPublisherMode);
	}
}
