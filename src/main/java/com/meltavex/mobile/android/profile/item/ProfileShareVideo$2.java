/*
 * Click handler that bindHolder sets on the feed image at index 0, with the same decision as the
 * group-name span handler in ProfileShareVideo$1 but written with an early return. A tag count of
 * 0 opens the video web view, a tag count of 1 builds a VideoShareCommentModel and opens the
 * share-comment fragment, and any other count returns with no effect. Each path does nothing
 * unless the current activity is a DesktopActivity or TerminalIndependenceActivity.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;
import com.meltavex.mobile.android.webview.VideoWebViewActivity;

class ProfileShareVideo$2 implements View.OnClickListener {
	private ProfileShareVideo video;

	ProfileShareVideo$2(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		if (this.video.item.getTagCount() == 0) {
			if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
				VideoWebViewActivity.startVideoWithShare(
						VarComponent.getCurrentActivity(), "\u8fd4\u56de",
						this.video.item.getGroupName(), this.video.item.getTagType(),
						this.video.item.getImageUrls()[0],
						this.video.item.getTagName(), false);
			else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
				VideoWebViewActivity.startVideoWithShare(
						VarComponent.getCurrentActivity(), "\u8fd4\u56de",
						this.video.item.getGroupName(), this.video.item.getTagType(),
						this.video.item.getImageUrls()[0],
						this.video.item.getTagName(), false);
		} else {
			// Counts of 2 or more, and negative counts, return here, which matches the else-if in
			// the span handler.
			if (this.video.item.getTagCount() != 1)
				return;
			// Indexing getImageUrls()[0] needs a non-empty array, and the fixed literals 0, false,
			// 0, 1 and false fill the same slots as in the other handlers.
			final VideoShareCommentModel model = new VideoShareCommentModel(
					this.video.item.getKey(), this.video.item.getNickname(), 0, false,
					this.video.buildAuthorText(), this.video.item.getViewCount(), 0,
					this.video.item.getShortTitle(), this.video.item.getBrief(),
					this.video.item.getTagCount(), this.video.item.getTagType(),
					this.video.item.getTagName(), this.video.item.getGroupName(),
					this.video.item.getImageUrls()[0], this.video.item.getCommentTotal(),
					this.video.item.getUpdateTime(), this.video.item.getExpireTime(),
					this.video.item.getLastUpdate(), 1, false,
					this.video.item.getCommentCount());
			final NewsfeedItem item = this.video.getItem();
			// initLike gets the share text, pinned flag, level and expire time of the NewsfeedItem
			// returned by getItem().
			model.initLike(item.getShareText(), item.isPinned(), item.getLevel(),
					item.getExpireTime());
			model.setReplyCount(item.getPageIndex());
			model.setLikeCount(item.getPageCount());
			model.setVideoTitle(item.getSummary());
			// A host of any other type gets no fragment, even though the model has already been
			// built.
			if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
				VideoShareCommentFragment.start((DesktopActivity) VarComponent.getCurrentActivity(), model);
			else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
				VideoShareCommentFragment.start((TerminalIndependenceActivity) VarComponent.getCurrentActivity(), model);
		}
	}
}
