/*
 * Image-load callback bound to one ImageView: a non-null bitmap is posted to the main thread only
 * if the cookie still equals the view's tag. This lets a row recycled for another URL keep its new
 * image. A failed load does nothing, and the posted runnable checks the tag again before setting
 * the bitmap.
 */
package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

final class HotShareHolder$1 extends ImageLoader$TagResponse
{
  final ImageView imageView;

  HotShareHolder$1(String tag,ImageView view)
  {
    super(tag);
    this.imageView = view;
  }

  private void setBitmapIfTagMatches(Bitmap bitmap, String imageUrl)
  {
    if (!imageUrl.equals(this.imageView.getTag()))
      return;

    if (bitmap == null)
      return;

    RenrenApplication.getMainHandler().post(new HotShareHolder$1$1(this, imageUrl, bitmap));
  }

  @Override
  public final void onFailed()
  {
  }

  @Override
  protected final void onBitmap(Bitmap bitmap, Object cookie)
  {
    if (!((String)cookie).equals(this.imageView.getTag()))
      return;

    if (bitmap == null)
      return;

    RenrenApplication.getMainHandler().post(new HotShareHolder$1$1(this, (String)cookie, bitmap));
  }
}
