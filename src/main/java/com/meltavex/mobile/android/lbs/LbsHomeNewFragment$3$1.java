/*
 * Applies a loaded bitmap to the target view of its LbsHomeNewFragment$3 response; it runs through
 * the application's main handler.
 */
package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

class LbsHomeNewFragment$3$1 implements Runnable
{
	private LbsHomeNewFragment$3 outer;
	private Bitmap bitmap;
	
	LbsHomeNewFragment$3$1(LbsHomeNewFragment$3 response, Bitmap loadedBitmap)
	{
		outer = response;
		bitmap = loadedBitmap;
	}
	
	@Override
	public void run()
	{
		outer.targetView.setImageBitmap(bitmap);
	}
}
