/*
 * Like updater for the page's like box: each time the liked state is set, it picks one of three
 * texts from the like count and hands that text and the count to runOnUiThread.
 */
package com.meltavex.mobile.android.comment;

import com.meltavex.mobile.android.R;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.like.AbsLikeUiUpdater;
import com.meltavex.mobile.android.like.LikeData;

class BaseCommentFragment$CommentLikeUiUpdater extends AbsLikeUiUpdater {

	private String singularText;
	private String pluralFormat;
	private String countFormat;

	/**
	 * Kept so setLiked can check isAdded before reloading the strings.
	 */
	private BaseCommentFragment fragment;

	private BaseCommentFragment$CommentLikeUiUpdater(BaseCommentFragment fragment, LikeData likeData, ViewGroup likeContainer,
			Fragment fragment1) {
		super(likeData, likeContainer, fragment1);

		this.fragment = fragment;
	}

	BaseCommentFragment$CommentLikeUiUpdater(BaseCommentFragment fragment, LikeData likeData, ViewGroup likeContainer,
			Fragment fragment1, byte flag) {
		this(fragment, likeData, likeContainer, fragment1);
	}

	/**
	 * For a liked item, a count of 1 gives the only-you text, and a count of 3 formats the
	 * you-and-others text with 2, leaving out the viewer; when not liked, a count of 5 formats the
	 * count text with 5.
	 */
	private String buildLikeText() {
		String likeText;
		final int count = getCount();
		if (this.isLiked()) {
			if (count == 1) {
				likeText = this.singularText;
			} else {
				likeText = String.format(this.pluralFormat, count - 1);
			}
		} else {
			likeText = String.format(this.countFormat, count);
		}
		return likeText;
	}

	@Override
	public final void setLiked(boolean liked) {
		super.setLiked(liked);

		// The strings load on first use, and again whenever fragment.isAdded() is true.
		if (fragment.isAdded() || TextUtils.isEmpty(this.singularText)) {
			this.singularText = RenrenApplication.getContext().getResources().getString(R.string.comment_like_only_you);
			this.pluralFormat = RenrenApplication.getContext().getResources()
					.getString(R.string.comment_like_you_and_others);
			this.countFormat = RenrenApplication.getContext().getResources()
					.getString(R.string.comment_like_count);
		}

		if (!TextUtils.isEmpty(this.singularText)) {
			final int oldCount = getCount();
			final int newCount = getCount();

			final String likeText;
			// Same choice as buildLikeText, made from the state that super.setLiked has just set.
			if (this.isLiked()) {
				if (newCount == 1) {
					likeText = this.singularText;
				} else {
					likeText = String.format(this.pluralFormat, newCount - 1);
				}
			} else {
				likeText = String.format(this.countFormat, newCount);
			}

			// The runnable hides the box when the count is 0, whatever the text says.
			runOnUiThread(new BaseCommentFragment$CommentLikeUiUpdater$1(this, oldCount, likeText));
		}
	}
}
