/*
 * Image-loader callback for one ImageView and URL. It passes a bitmap to the UI thread only if the
 * view still expects that URL. Failures are ignored, so the loading bar stays visible.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ProfileMiddlePageDialog$5 extends ImageLoader$TagResponse
{
	final ProfileMiddlePageDialog dialog;
	private String url;
	final ImageView view;
	ProfileMiddlePageDialog$5(ProfileMiddlePageDialog Dialog,String tag,String url, ImageView view) 
	{
		super(tag);
		this.dialog = Dialog;
		this.url = url;
		this.view = view;
		
	}

	@Override
	public final void onFailed() 
	{
	}

	private void setBitmapIfMatches(Bitmap bitmap, String url) 
	{
		// All three checks must pass. If the view's tag was changed from URL A to URL B before A's
		// bitmap arrives, A is dropped and cannot overwrite B. A null bitmap is dropped as well.
		if (url.equals(this.url) && url.equals(view.getTag())
				&& bitmap != null) 
		{
			RenrenApplication.getMainHandler().post(new ProfileMiddlePageDialog$5$1(this,bitmap));
		}
	}

	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag) 
	{
		setBitmapIfMatches(bitmap, (String) tag);
	}
};
