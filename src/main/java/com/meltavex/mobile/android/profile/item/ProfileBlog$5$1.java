package com.meltavex.mobile.android.profile.item;

import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

/**
 * Toast shown when a like is refused.
 */
class ProfileBlog$5$1 implements Runnable {


private ProfileBlog$5 owner;

ProfileBlog$5$1(ProfileBlog$5 owner) {
	this.owner = owner;
}

							@Override
							public void run() {
								Toast.makeText(
										VarComponent.getCurrentActivity(),
										RenrenApplication
												.getInstance()
												.getResources()
												.getString(
														2131101039),
										Toast.LENGTH_SHORT).show();
							}
						}
