/*
 * Click handler for the comment area. Unless the item has view time 4 and is not commentable, it
 * builds a comment model from the item and opens the comment screen at once. In that one case it
 * shows the password dialog instead, and the dialog's send handler repeats the build using the
 * typed text.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogCommentFragment;
import com.meltavex.mobile.android.comment.BlogCommentModel;
import com.meltavex.mobile.android.newsfeed.NewsfeedItem;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$2 implements View.OnClickListener {

final ProfileBlog blog;

ProfileBlog$2(ProfileBlog blog) {
	this.blog = blog;
}

			@Override
			public void onClick(View v) {
				boolean onSharesPage = blog.item.getViewTime() == 4;
				boolean shouldFilter = blog.item.isCommentable();
				// The test passes for any view time other than 4, and for view time 4 only when
				// the item is commentable.
				if (!onSharesPage || shouldFilter) {
					BlogCommentModel model = new BlogCommentModel(
							blog.item.getKey(), blog.item.getNickname(), 0,
							false, blog.buildAuthorText(),
							blog.item.getViewCount(), 0, blog.item.getGroupName(),
							blog.item.getThumbnail(),
							blog.item.getCommentTime(), null,
							blog.item.getUpdateTime(),
							blog.item.getExpireTime(),
							BlogCommentModel.KIND_FOUR,
							blog.item.getCommentCount());
					// Like fields are copied from the item returned by getItem, not from the
					// event's own item reference.
					NewsfeedItem originItem = blog.getItem();
					model.initLike(originItem.getShareText(), originItem.isPinned(), originItem.getLevel(),
							originItem.getExpireTime());
					BlogCommentFragment.launch(
							VarComponent.getCurrentActivity(), model);
				} else {

					// The dialog is built on the last activity, while the comment screen is
					// launched on the current one.
					final Dialog dialog = ProfileBlog.createCloseDialog(
							VarComponent.getLastActivity());
					Button sendBt = (Button) dialog
							.findViewById(R.id.send);
					sendBt.setOnClickListener(new ProfileBlog$2$1(this, dialog));
					dialog.show();

				}
			}
}
