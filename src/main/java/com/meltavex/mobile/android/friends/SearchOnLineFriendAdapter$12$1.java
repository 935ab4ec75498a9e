/*
 * Runnable that is posted to the main thread and puts a loaded bitmap into the image view held by
 * its owning response.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;

class  SearchOnLineFriendAdapter$12$1 implements Runnable {
	private  SearchOnLineFriendAdapter$12 outer=null;
	private Bitmap bitmap=null;
	
	 SearchOnLineFriendAdapter$12$1(SearchOnLineFriendAdapter$12 response,Bitmap bitmap){
		this.outer=response;
		this.bitmap=bitmap;
	}
	
	@Override
	public void run() {
		outer.imageView.setImageBitmap(this.bitmap);
	}

}
