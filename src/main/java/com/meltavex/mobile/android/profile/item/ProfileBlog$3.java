/*
 * Click handler for the first text line, with the same logic as the title link. View time 4 with a
 * support count other than 1 shows a password dialog whose send button opens the protected view;
 * any other item opens the blog view directly.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.DateFormat;

class ProfileBlog$3 implements View.OnClickListener {

final ProfileBlog blog;

ProfileBlog$3(ProfileBlog blog) {
	this.blog = blog;
}

		@Override
		public void onClick(View view) {
			if (blog.item.getViewTime() == 4
					&& blog.item.getSupportCount() != 1) {
				// The dialog is created on the last activity, while both launches use the current
				// activity.
				final Dialog dialog = ProfileBlog.createCloseDialog(
						VarComponent.getLastActivity());
				Button sendBt = (Button) dialog.findViewById(R.id.send);
				sendBt.setOnClickListener(new ProfileBlog$3$1(this, dialog));
				dialog.show();
			} else {
				BlogContentFragment.startBlog(VarComponent.getCurrentActivity(),
						blog.item.getExpireTime(), blog.item.getNickname(),
						blog.item.getTime(), blog.item.getGroupName(),
						blog.item.getThumbnail(),
						DateFormat.formatRelativeTime(blog.item
								.getSequenceNo()), blog.item
								.getCommentCount());
			}
		}
	}
