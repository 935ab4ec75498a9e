/*
 * Runnable that sets the loaded bitmap on the avatar view held by its ShiledFriendAdapter$7; it is
 * posted to the application's main handler.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;

class ShiledFriendAdapter$7$1 implements Runnable {
	private ShiledFriendAdapter$7 owner;
	private Bitmap bitmap;

	ShiledFriendAdapter$7$1(ShiledFriendAdapter$7 owner, Bitmap bitmap){
		this.owner = owner;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		owner.view.setImageBitmap(bitmap);
	}
	
}
