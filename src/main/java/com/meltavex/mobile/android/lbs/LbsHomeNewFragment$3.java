/*
 * Image-loader callback for one list thumbnail. A bitmap is applied only when the callback's tag
 * equals the expected url and the image view is still tagged with that same url, so a result for a
 * row recycled to another item is dropped. A null bitmap or a failure leaves the view unchanged.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class LbsHomeNewFragment$3 extends ImageLoader$TagResponse
{
	private LbsHomeNewFragment unusedFragment;
	private String expectedTag;
	final ImageView targetView;
	
	LbsHomeNewFragment$3(LbsHomeNewFragment lbsHomeNewFragment, String tag, String expectedTag1, ImageView imageView)
	{
		super(tag);
		expectedTag = expectedTag1;
		targetView = imageView;
	}
	
	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag)
	{
		if (((String)tag).equals(expectedTag))
		{
			if ((((String)tag).equals(targetView.getTag())) && (bitmap != null))
				RenrenApplication.getMainHandler().post(new LbsHomeNewFragment$3$1(this, bitmap));
		}
	}

	@Override
	public final void onFailed()
	{
	}
}
