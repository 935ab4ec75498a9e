/*
 * Click handler that bindHolder sets on the comment layout. Unlike the image and span handlers, it
 * ignores the tag count and always builds a VideoShareCommentModel and opens
 * VideoShareCommentFragment. The model is filled in two steps, the constructor and then initLike
 * and the setters, before it is handed to the fragment.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.desktop.DesktopActivity;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.mobile.android.video.VideoShareCommentFragment;
import com.meltavex.mobile.android.video.VideoShareCommentModel;

class ProfileShareVideo$3 implements View.OnClickListener {
	private ProfileShareVideo video;

	ProfileShareVideo$3(ProfileShareVideo video) {
		this.video = video;
	}

	@Override
	public void onClick(View v) {
		// getTagCount() is passed through without a check, so an item with any tag count opens the
		// fragment; getImageUrls() must still hold at least one entry for the [0] index.
		final VideoShareCommentModel model = new VideoShareCommentModel(this.video.item.getKey(), this.video.item.getNickname(), 0, false, this.video.buildAuthorText(), this.video.item.getViewCount(), 0, this.video.item.getShortTitle(), this.video.item.getBrief(), this.video.item.getTagCount(), this.video.item.getTagType(), this.video.item.getTagName(), this.video.item.getGroupName(), this.video.item.getImageUrls()[0], this.video.item.getCommentTotal(), this.video.item.getUpdateTime(), this.video.item.getExpireTime(), this.video.item.getLastUpdate(), 1, false, this.video.item.getCommentCount());
		final NewsfeedItem item = this.video.getItem();
		model.initLike(item.getShareText(), item.isPinned(), item.getLevel(), item.getExpireTime());
		model.setReplyCount(item.getPageIndex());
		model.setLikeCount(item.getPageCount());
		model.setVideoTitle(item.getSummary());
		// Hosts other than DesktopActivity and TerminalIndependenceActivity drop the click after
		// the model has been built.
		if (VarComponent.getCurrentActivity() instanceof DesktopActivity)
			VideoShareCommentFragment.start((DesktopActivity) VarComponent.getCurrentActivity(), model);
		else if (VarComponent.getCurrentActivity() instanceof TerminalIndependenceActivity)
			VideoShareCommentFragment.start((TerminalIndependenceActivity) VarComponent.getCurrentActivity(), model);
	}
}
