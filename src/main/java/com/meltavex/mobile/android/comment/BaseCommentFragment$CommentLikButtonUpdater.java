/*
 * Like updater for the publisher's like button: each setLiked call first hands the state to the
 * base class, then posts the button's new look through runOnUiThread.
 */
package com.meltavex.mobile.android.comment;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.meltavex.mobile.android.like.AbsLikeUiUpdater;
import com.meltavex.mobile.android.like.LikeData;

class BaseCommentFragment$CommentLikButtonUpdater extends AbsLikeUiUpdater {

	public BaseCommentFragment$CommentLikButtonUpdater(LikeData likeData, LinearLayout like_button, Fragment fragment) {
		super(likeData, like_button, fragment);
	}

	@Override
	public final void setLiked(boolean liked) { // Update Like button
		super.setLiked(liked);
		runOnUiThread(new BaseCommentFragment$CommentLikButtonUpdater$1(this, liked));
	}

	
}
