/*
 * Click handler that opens the comment screen for one profile status. It copies the status item's
 * fields, a few fixed values and the author text from ProfileStatus.buildAuthorText into a new
 * StatusCommentModel. It then adds the like and share data and starts StatusCommentFragment on the
 * current activity. It keeps only the ProfileStatus it was built with, which bindContent creates
 * and attaches to the comment layout.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.comment.StatusCommentModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.ui.StatusCommentFragment;

class ProfileStatus$1 implements View.OnClickListener {
	private ProfileStatus status;

	ProfileStatus$1(ProfileStatus status) {
			this.status = status;
			}

	@Override
	public void onClick(View v) {
			     // The constructor is positional, so the order of the item getters and constants
			     // must match StatusCommentModel's parameter list exactly; swapping two values of
			     // the same type would still compile but pass the wrong field.
			     StatusCommentModel commentModel = new StatusCommentModel(
	                status.item.getKey(),
	                status.item
	                        .getNickname(),
	                0, false,
	                status.buildAuthorText(),
	                status.item.getViewCount(),
	                0, status.item.getGroupName(),
	                status.item
	                        .getBrief(),
	                status.item
	                        .getRecommendReason(),
	                status.item
	                        .getPlainText(),
	                status.item
	                        .getQuoteText(),
	                status.item
	                        .getVideoUrl(),
	                status.item
	                        .getExpireTime(),
	                status.item
	                        .getLastUpdate(),
	                status.item.getTime(),
	                status.item.getDataVersion(),
	                status.item.getStateTime(),
	                status.item.getLastModified(),
	                1, StatusCommentModel.TYPE_ALBUM,
	                status.item.getCommentCount());
	        // Share info comes from getItem() rather than status.item; the two may be
	        // different objects.
	        final NewsfeedItem nfItem = status.getItem();
	        commentModel.initLike(
	                nfItem.getShareText(),
	                nfItem.isPinned(),
	                nfItem.getLevel(), nfItem.getExpireTime());
	        // The fragment is started only after initLike, so the screen receives a model that
	        // already carries the share data.
	        StatusCommentFragment.start(VarComponent.getCurrentActivity(),
	                commentModel);
			}
	}
