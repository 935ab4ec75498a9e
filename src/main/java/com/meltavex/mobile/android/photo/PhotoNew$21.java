/*
 * Runnable that builds a password prompt on the activity and wires its OK and cancel listeners. It
 * then hides the loading view, which as INVISIBLE still keeps its layout space.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;

import com.meltavex.mobile.android.ui.PasswordInputView;

class PhotoNew$21 implements Runnable {
	final PhotoNew photo;
	
	PhotoNew$21(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void run() {
		photo.passwordView = new PasswordInputView(photo);
		photo.passwordView.setOnOkListener(new PhotoNew$21$1(this));
		photo.passwordView.setOnCancelListener(new PhotoNew$21$2(this));
		photo.loadingView.setVisibility(View.INVISIBLE);
	}
}
