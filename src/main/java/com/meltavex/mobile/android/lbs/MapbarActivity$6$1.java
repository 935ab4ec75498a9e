/*
 * Runnable posted to the main handler that sets a bitmap, loaded off the main thread, on the image
 * view of its MapbarActivity$6 response.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class MapbarActivity$6$1 implements Runnable {

	private Bitmap bitmap;
	private MapbarActivity$6 outer;
	
	MapbarActivity$6$1(MapbarActivity$6 imageResponse, Bitmap bitmap){
		this.outer = imageResponse;
		this.bitmap = bitmap;
    }
	
	@Override
	public void run() {
		outer.imageView.setImageBitmap(bitmap);
	}

}
