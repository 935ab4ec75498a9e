package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;

/**
 * Applies the loaded bitmap on the main thread, unless the view was recycled for another URL
 * after the post.
 */
class HotShareHolder$1$1 implements Runnable {
  private HotShareHolder$1 owner;
  private String url;
  private Bitmap bitmap;
  
  HotShareHolder$1$1( HotShareHolder$1 response,String url,Bitmap loadedBitmap)
  {
    this.owner = response;
    this.url = url;
    this.bitmap = loadedBitmap;
  }

  @Override
  public void run()
  {
    if (this.url.equals(this.owner.imageView.getTag()))
      this.owner.imageView.setImageBitmap(this.bitmap);
  }
}
