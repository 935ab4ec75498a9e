package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;

/**
 * Sets the bitmap on the main thread, unless the view was recycled for another URL after the
 * post; the size string is built but not used.
 */
class HotShareHolder$3$1 implements Runnable {
  private HotShareHolder$3 owner;

  private String url;
  private Bitmap bitmap;
  
  HotShareHolder$3$1( HotShareHolder$3 response,String url,Bitmap loadedBitmap)
  {
    this.owner = response;
    this.url = url;
    this.bitmap = loadedBitmap;
  }

  @Override
  public void run()
  {
    if (url.equals(owner.imageView.getTag()))
      owner.imageView.setImageBitmap(bitmap);

    String s = "bitmap:" +  owner.imageView.getWidth() + ";" +  owner.imageView.getHeight();
  }
}
