/*
 * ImageView that tracks the bitmap last passed to setImageBitmap and recycles it when a different
 * bitmap replaces it.
 */
package com.meltavex.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meltavex.mobile.android.utils.Methods;

public class SafeImageView extends ImageView
{
  private Bitmap bitmap;

  public SafeImageView(Context context)
  {
    super(context);
  }

  public SafeImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SafeImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  // Recycles the previously shown bitmap once the new one is set
  public void setImageBitmap(Bitmap newBitmap)
  {
    super.setImageBitmap(newBitmap);
    // The old bitmap is recycled only after super has switched the view to the new one. Setting
    // the same bitmap again keeps it, and callers must not use a replaced bitmap afterwards.
    if ((this.bitmap != null) && (this.bitmap != newBitmap) && (!this.bitmap.isRecycled()))
    {
      try
      {
        Methods.recordWarning("源Bitmap回收");
        this.bitmap.recycle();
        this.bitmap = null;
      }
      catch (Exception e)
      {
      }
    }

    this.bitmap = newBitmap;
  }
}
