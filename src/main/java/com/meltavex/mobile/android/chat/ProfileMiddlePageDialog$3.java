/*
 * Click handler for the close control, which only dismisses the owning dialog.
 */
package com.meltavex.mobile.android.chat;

import android.view.View;

class ProfileMiddlePageDialog$3 implements View.OnClickListener 
{
    private ProfileMiddlePageDialog dialog;
    ProfileMiddlePageDialog$3(ProfileMiddlePageDialog Dialog)
	{
		this.dialog = Dialog;
	}

	@Override
	public void onClick(View arg0) 
	{
		dialog.dismiss();
	}
}
