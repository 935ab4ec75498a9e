/*
 * Image loader callback for one grid cell. It remembers the requested url, the target ImageView
 * and the adapter, so the bitmap can be matched to the cell later.
 */
package com.meltavex.mobile.android.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

// 图片加载完成后回到UI线程设置到对应的ImageView

class PhotosNew$ImageAdapter$1 extends ImageLoader$TagResponse {
    final String tag;
    final ImageView view;
    final PhotosNew$ImageAdapter adapter;
    
    PhotosNew$ImageAdapter$1(PhotosNew$ImageAdapter arg0, String arg1,
            String arg2, ImageView arg3) {
        super(arg1);
        adapter = arg0;
        tag = arg2;
        view = arg3;
    }
    
    private void postBitmap(Bitmap aSyncBmp, String response) {
		if (null != aSyncBmp) {
			adapter.photos.runOnUiThread(new PhotosNew$ImageAdapter$1$1(this, response, aSyncBmp));
		}
	}

    /**
     * On failure the cell stays blank, because bindItem cleared its bitmap before the request.
     */
    @Override
    public final void onFailed() {
    }
    
    @Override
    protected final void onBitmap(Bitmap arg0, Object arg1) {
        // arg1 is cast to String and used as the url to match against the view's tag. A null
        // bitmap is ignored; a non-null one is posted to the UI thread for the stale-view check.
        String url = (String) arg1;
        if (arg0 != null) {
            adapter.photos.runOnUiThread(new PhotosNew$ImageAdapter$1$1(this, url, arg0));
        }
    }
}
