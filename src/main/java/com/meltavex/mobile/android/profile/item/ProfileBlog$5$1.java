/*
 * Shows the profile_blog_commented string as a short toast; the like-area handler posts it on the
 * UI thread for items whose view time is not 99.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$5$1 implements Runnable {


private ProfileBlog$5 owner;

ProfileBlog$5$1(ProfileBlog$5 owner) {
	this.owner = owner;
}

							@Override
							public void run() {
								// The string is read through the application instance's resources,
								// with the current activity as the context.
								Toast.makeText(
										VarComponent.getCurrentActivity(),
										RenrenApplication
												.getInstance()
												.getResources()
												.getString(
														R.string.profile_blog_commented),
										Toast.LENGTH_SHORT).show();
							}
						}
