/*
 * Opens the profile page for the dialog's user in the dialog's activity when clicked, then
 * dismisses the dialog.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

import com.meltavex.mobile.android.profile.ProfileContentFragment;

class ProfileMiddlePageDialog$1 implements View.OnClickListener 
{
    private ProfileMiddlePageDialog dialog;
	
	ProfileMiddlePageDialog$1(ProfileMiddlePageDialog Dialog) 
	{
		this.dialog = Dialog;
	}

	@Override
	public void onClick(View arg0) 
	{
		ProfileContentFragment.show(
				dialog.activity,dialog.userId, dialog.userName);
		dialog.dismiss();
	}
}
