/*
 * Runnable that leaves the photo screen by calling the activity's exit method.
 */
package com.meltavex.mobile.android.photo;

class PhotoNew$22 implements Runnable {
	
	private PhotoNew photo;
	PhotoNew$22(PhotoNew photo){
		this.photo = photo;
	}
	
	@Override
	public void run() {
		photo.exitPhoto();
	}
}
