/*
 * Click handler for the forward area: an item with view time 4 that is not commentable only gets a
 * toast, and every other item opens the mini publisher with a mode chosen from the item's fields.
 */
package com.meltavex.mobile.android.profile.item;

import android.view.View;

import com.meltavex.mobile.android.miniPublisher.MiniPublisherMode;
import com.meltavex.mobile.android.service.VarComponent;
import com.meltavex.mobile.android.utils.Methods;

class ProfileBlog$4 implements View.OnClickListener {

private ProfileBlog blog;

ProfileBlog$4(ProfileBlog blog) {
	this.blog = blog;
}

			@Override
			public void onClick(View v) {
				boolean onSharesPage = blog.item.getViewTime() == 4;
				boolean shouldFilter = blog.item.isCommentable();
				if (onSharesPage && !shouldFilter) {
					VarComponent.getCurrentActivity().runOnUiThread(new ProfileBlog$4$1(this));
				} else {
					// The two modes differ only in the third flag. It is false when the id passes
					// isInternalUid or the item is commentable, and true otherwise, for example
					// for a non-internal id on an item that is not commentable.
					if (Methods.isInternalUid(blog.item.getExpireTime())) {
						MiniPublisherMode param = new MiniPublisherMode(true,
								100, false, true, null, false, -1);
						ProfileBlog.launchMiniPublisher(blog, param, false);
					} else {
						MiniPublisherMode param = shouldFilter ? new MiniPublisherMode(true,
								100, false, true, null, false, -1)
								: new MiniPublisherMode(true, 100,
										true, true, null, false, -1);
						ProfileBlog.launchMiniPublisher(blog, param, false);
					}
				}
			}
		}
