/*
 * Image button with the same draw guard as RenRenImageView: onDraw returns early for a missing
 * drawable or for a BitmapDrawable whose bitmap is null or recycled, so super.onDraw never sees a
 * recycled bitmap.
 */
package com.meltavex.mobile.android.soundUGCPublisher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class RenrenImageButton extends ImageButton {

	public RenrenImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RenrenImageButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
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
