/*
 * Menu action that getMenuItems always adds first: for view time 99 it opens the publisher with
 * the share text and share label, and for any other view time it posts a toast instead.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$6 implements Runnable {


private ProfileBlog blog;

ProfileBlog$6(ProfileBlog blog) {
	this.blog = blog;
}

				@Override
				public void run() {
					// This mirrors the like-area handler, with share strings in place of comment
					// strings and the branches in reverse order.
					if (blog.item.getViewTime() == 99) {
						blog.startPublisher(VarComponent.getCurrentActivity(),
								1,
								blog.item.getUpdateTime(),
								blog.item.getExpireTime(),
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.profile_blog_share_text),
								RenrenApplication
										.getInstance()
										.getResources()
										.getString(
												R.string.comment_action_share));
					} else {
						VarComponent.getCurrentActivity().runOnUiThread(new ProfileBlog$6$1(this));
					}
				}
			}
