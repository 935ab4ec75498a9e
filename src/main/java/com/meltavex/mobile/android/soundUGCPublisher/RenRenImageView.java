/*
 * Image view whose onDraw draws nothing when there is no drawable, or when a BitmapDrawable's
 * bitmap is null or recycled; every other drawable goes through ImageView's normal drawing.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 
 * 跳过已回收的位图，避免出现 Trying to draw a recycled bitmap 而崩溃，所以重写onDraw方法.
 */
public class RenRenImageView extends ImageView {

	public RenRenImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RenRenImageView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// A null drawable also skips super.onDraw, so this method then draws nothing.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
				if (bmpDrawable.getBitmap() == null
						|| bmpDrawable.getBitmap().isRecycled()) {
					return;
				}
			}
			super.onDraw(canvas);
		}
	}

}
