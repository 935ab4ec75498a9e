/*
 * Image loader callback for one cover URL. A loaded bitmap is wrapped in a CoverBitmapTask and
 * posted to the main thread handler, which then applies it to the CoverView. A failure does
 * nothing, so the view keeps its current picture.
 */
package com.meltavex.mobile.android.view;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class CoverImageResponse extends ImageLoader$TagResponse
{
  final CoverView view;

  CoverImageResponse(CoverView view, String url)
  {
    super(url);
    this.view = view;
  }

  private void postBitmap(final Bitmap bitmap)
  {
      RenrenApplication.getMainHandler().post(new CoverBitmapTask(this, bitmap));
  }

  @Override
  protected final void onBitmap(Bitmap bitmap, Object tag)
  {
      // the bitmap has to be applied on the main thread
      RenrenApplication.getMainHandler().post(new CoverBitmapTask(this, bitmap));
  }

  @Override
  public final void onFailed()
  {
  }
}
