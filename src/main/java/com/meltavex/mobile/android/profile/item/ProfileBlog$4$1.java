/*
 * Shows the profile_blog_cannot_view string as a short toast, posted on the UI thread when the
 * forward area is tapped on an item with view time 4 that is not commentable.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$4$1 implements Runnable {


private ProfileBlog$4 owner;

ProfileBlog$4$1(ProfileBlog$4 owner) {
	this.owner = owner;
}

						@Override
						public void run() {
							// The context is the activity that is current when run executes, not
							// when the runnable was built.
							Toast
									.makeText(
											VarComponent.getCurrentActivity(),
											RenrenApplication
													.getInstance()
													.getResources()
													.getString(
															R.string.profile_blog_cannot_view),
											Toast.LENGTH_SHORT)
									.show();
						}
					}
