/*
 * Menu action for commentable items: it sends a delete request for the item's update time, and the
 * nested callback handles the reply.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.service.ServiceProvider;
import com.meltavex.mobile.net.INetResponse;

class ProfileBlog$7 implements Runnable {

final ProfileBlog blog;

ProfileBlog$7(ProfileBlog blog) {
	this.blog = blog;
}

				@Override
				public void run() {
					INetResponse response = new ProfileBlog$7$1(this);
					ServiceProvider.deleteBlog(blog.item
							.getUpdateTime(), response, false);
				}
			}
