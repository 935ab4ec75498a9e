/*
 * ImageView that skips drawing when its drawable is a BitmapDrawable whose bitmap is null or
 * recycled, and draws no image when there is no drawable. Every other case is drawn by the normal
 * ImageView path.
 */
package com.meltavex.mobile.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RenRenImageView extends ImageView
{
    public RenRenImageView(Context context)
    {
        super(context);
    }

    public RenRenImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RenRenImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // With no drawable, super.onDraw is skipped, so no image is drawn.
        Drawable nowDrawable = getDrawable();
        if (nowDrawable != null)
        {
            if (nowDrawable instanceof BitmapDrawable)
            {
                // Canvas throws when asked to draw a recycled bitmap, so drawing stops here
                // instead.
                if (((BitmapDrawable) nowDrawable).getBitmap() == null
                        || ((BitmapDrawable) nowDrawable).getBitmap().isRecycled())
                {
                    return;
                }
            }
            super.onDraw(canvas);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap)
    {
        super.setImageBitmap(bitmap);
    }

    @Override
    public Drawable getDrawable()
    {
        return super.getDrawable();
    }

}
