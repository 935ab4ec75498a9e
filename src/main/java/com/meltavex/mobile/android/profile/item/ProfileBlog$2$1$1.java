/*
 * Shows the profile_blog_cannot_view string as a short toast, posted on the UI thread when the
 * password dialog's text is empty.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$2$1$1 implements Runnable {


private ProfileBlog$2$1 owner;

ProfileBlog$2$1$1(ProfileBlog$2$1 owner) {
	this.owner = owner;
}

	@Override
	public void run() {
		// The message is read from the application instance's resources, and the current activity
		// at run time serves as the toast's context.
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
