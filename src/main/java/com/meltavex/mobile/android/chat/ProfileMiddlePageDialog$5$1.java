/*
 * Main-thread task that puts a loaded bitmap into its view and then lets the dialog hide the
 * loading bar.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

class ProfileMiddlePageDialog$5$1 implements Runnable 
{
	private ProfileMiddlePageDialog$5 owner;
	private Bitmap bitmap;

	ProfileMiddlePageDialog$5$1(ProfileMiddlePageDialog$5 owner, Bitmap bitmap)
	{
		this.owner = owner;
		this.bitmap = bitmap;
	}
	public void run() {
		owner.view.setImageBitmap(bitmap);
		owner.dialog.hideLoading(owner.view);
	}
}
