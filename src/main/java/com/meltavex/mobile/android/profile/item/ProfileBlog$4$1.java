package com.meltavex.mobile.android.profile.item;

import android.widget.Toast;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.service.VarComponent;

/**
 * Toast shown when sharing is refused; it uses the same string as the empty password notice.
 */
class ProfileBlog$4$1 implements Runnable {


private ProfileBlog$4 owner;

ProfileBlog$4$1(ProfileBlog$4 owner) {
	this.owner = owner;
}

						@Override
						public void run() {
							Toast
									.makeText(
											VarComponent.getCurrentActivity(),
											RenrenApplication
													.getInstance()
													.getResources()
													.getString(
															2131101038),
											Toast.LENGTH_SHORT)
									.show();
						}
					}
