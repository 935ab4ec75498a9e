/*
 * Cancel listener for the password prompt that leaves the photo screen through the activity's exit
 * method.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.ui.PasswordInputView;

class PhotoNew$21$2 implements PasswordInputView.OnCancelListener {
	
	private PhotoNew$21 owner;
	PhotoNew$21$2(PhotoNew$21 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onCancel() {
		owner.photo.exitPhoto();
	}
}
