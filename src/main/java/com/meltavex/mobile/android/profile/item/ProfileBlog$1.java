/*
 * Click handler for the group-name link built by buildBody. When the item's view time is 4 and its
 * support count is not 1, it shows the password dialog and leaves the launch to the send handler;
 * otherwise it opens the blog view directly.
 */
package com.meltavex.mobile.android.profile.item;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.blog.BlogContentFragment;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.utils.DateFormat;

class ProfileBlog$1 implements View.OnClickListener {

final ProfileBlog blog;

ProfileBlog$1(ProfileBlog blog) {
	this.blog = blog;
}

@Override
public void onClick(View v) {
	// Both conditions must hold before a password is asked for; for example, view time 4 with
	// support count 1 skips the dialog.
	if (blog.item.getViewTime() == 4
			&& blog.item.getSupportCount() != 1) {
		final Dialog dialog = ProfileBlog.createCloseDialog(
				VarComponent.getLastActivity());
		Button sendBt = (Button) dialog.findViewById(R.id.send);
		sendBt.setOnClickListener(new ProfileBlog$1$1(this, dialog));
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
