/*
 * Main-thread task that sets the like button's liked look, passing the updater's view as a
 * LinearLayout together with the liked flag it was built with.
 */
package com.meltavex.mobile.android.comment;

import android.widget.LinearLayout;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherView;

class BaseCommentFragment$CommentLikButtonUpdater$1 implements Runnable{
	private BaseCommentFragment$CommentLikButtonUpdater updater;
	private boolean liked;
	BaseCommentFragment$CommentLikButtonUpdater$1(BaseCommentFragment$CommentLikButtonUpdater BaseCommentFragment$CommentLikButtonUpdater,boolean b){
		this.updater=BaseCommentFragment$CommentLikButtonUpdater;
		this.liked=b;
	}
	
	@Override
	public void run() {
		MiniPublisherView.setLikeState(
				(LinearLayout) updater.getView(),
				liked);
		
	}

}
