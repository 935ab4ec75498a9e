/*
 * Shows the profile_blog_shared string as a short toast; the collect menu action posts it on the
 * UI thread when the item's view time is not 99.
 */
package com.meltavex.mobile.android.profile.item;

import com.meltavex.mobile.android.R;
import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

class ProfileBlog$6$1 implements Runnable {


private ProfileBlog$6 owner;

ProfileBlog$6$1(ProfileBlog$6 owner) {
	this.owner = owner;
}

						@Override
						public void run() {
							// The context is the activity that is current at run time.
							Toast.makeText(
									VarComponent.getCurrentActivity(),
									RenrenApplication
											.getInstance()
											.getResources()
											.getString(
													R.string.profile_blog_shared),
									Toast.LENGTH_SHORT).show();
						}
					}
