/*
 * OK listener for the password prompt. It stores the entered password in picUrl, and only when
 * that value is non-null does it reload the photos and hide the prompt.
 */
package com.meltavex.mobile.android.photo;

import com.meltavex.mobile.android.ui.PasswordInputView;

class PhotoNew$21$1 implements PasswordInputView.OnOkListener {
	
	private PhotoNew$21 owner;
	PhotoNew$21$1(PhotoNew$21 owner){
		this.owner = owner;
	}
	
	@Override
	public final void onOk() {
		owner.photo.mPicsData.picUrl = owner.photo.passwordView.getPassword();
		if (owner.photo.mPicsData.picUrl != null) {
			owner.photo.loadPhotos();
			owner.photo.passwordView.hide();
		}
	}
}
