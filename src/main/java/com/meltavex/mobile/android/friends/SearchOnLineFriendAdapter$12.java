/*
 * Image-loader response for one avatar request, holding the expected URL and the target image
 * view. A delivered bitmap must pass a URL check before it is posted to the main thread for
 * display.
 */
package com.meltavex.mobile.android.friends;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class  SearchOnLineFriendAdapter$12 extends ImageLoader$TagResponse {
	private SearchOnLineFriendAdapter adapter=null;
	private String expectedUrl=null;
	final ImageView imageView;
	
	SearchOnLineFriendAdapter$12(SearchOnLineFriendAdapter adapter,String tag,String expectedUrl,ImageView icon){
		super(tag);
		this.expectedUrl=expectedUrl;
		this.imageView=icon;
	}
	
	// 仅当图片仍属于该 ImageView 时才在主线程设置
	private void setBitmapIfMatches(Bitmap bitmap, String url) {
        // Example: a row recycled from URL a to URL b now has the tag b, so a late bitmap for a
        // fails the second test and is dropped. A null bitmap is also skipped.
        if (url.equals(expectedUrl)
                && url.equals(imageView
                        .getTag()) && bitmap != null) {
        	RenrenApplication.getMainHandler().post(new  SearchOnLineFriendAdapter$12$1 (this,bitmap));

        	
        }
    }
	
	@Override
	public final void onFailed() {

	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object url) {
		// The loader hands the URL back as an Object, so it is cast to String before matching.
		setBitmapIfMatches(bitmap,(String)url);
	}

}
