/*
 * Main-thread runnable that puts a loaded avatar bitmap into the ImageView held by the image
 * response. It is posted only for non-null bitmaps.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;

class ChatSettingFragment$GroupMembersAdapter$5$1 implements Runnable {
	private ChatSettingFragment$GroupMembersAdapter$5 imageResponse;
	private Bitmap bitmap;
	
	ChatSettingFragment$GroupMembersAdapter$5$1(ChatSettingFragment$GroupMembersAdapter$5 imageResponse, Bitmap bitmap) {
		super();
		this.imageResponse = imageResponse;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		this.imageResponse.view.setImageBitmap(this.bitmap);
	}
}
