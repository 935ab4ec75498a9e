/*
 * Click handler for the like area: only items with view time 99 open the publisher, passing the
 * item's update and expire times and two comment strings; all other items get a toast instead.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$5 implements View.OnClickListener {

private ProfileBlog blog;

ProfileBlog$5(ProfileBlog blog) {
	this.blog = blog;
}

			@Override
			public void onClick(View v) {
				boolean canLike = blog.item.getViewTime() == 99;
				if (!canLike) {
					VarComponent.getCurrentActivity().runOnUiThread(new ProfileBlog$5$1(this));
				} else {
					// The first resource string fills the publisher's text and the second its
					// action label, the same order the collect menu action uses with its share
					// strings.
					blog.startPublisher(VarComponent.getCurrentActivity(),
							1, blog.item.getUpdateTime(), blog.item
									.getExpireTime(),
							RenrenApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.profile_blog_comment_text),
							RenrenApplication
									.getInstance()
									.getResources()
									.getString(
											R.string.comment_action_comment));
				}
			}
		}
