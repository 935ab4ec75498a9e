/*
 * Receives the result of one popup image load. onBitmap runs on a loader thread, and the bitmap
 * goes to the main thread through MapbarActivity$6$1 only if its tag still matches this request
 * and the image view's current tag.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class MapbarActivity$6 extends ImageLoader$TagResponse {
	
	private MapbarActivity activity;
	private String url;
	final ImageView imageView;

	MapbarActivity$6(MapbarActivity mapbarActivity, String pUrl, String pTag, ImageView imageView){
		super(pUrl);
		this.url = pTag;
		this.imageView = imageView;
    }
	
	private void showBitmapIfCurrent(final Bitmap pBitmap,final String pTag){
		if(pTag.equals(url)){
			// loadImage resets the view's tag on each call, so a late result for an earlier POI is
			// dropped here.
			if(pTag.equals(imageView.getTag())){
				if(pBitmap !=null){
					RenrenApplication.getMainHandler().post(new MapbarActivity$6$1(this, pBitmap));
				}
			}
		}
	}

	@Override
	public final void onFailed() {
	}

	@Override
	// this method will be called at back end executor thread.
	protected final void onBitmap(Bitmap pBitmap,Object pTag) {
		showBitmapIfCurrent(pBitmap,(String)pTag);
	}
}
