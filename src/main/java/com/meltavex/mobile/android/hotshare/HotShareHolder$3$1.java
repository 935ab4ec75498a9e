package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;

/**
 * Sets the bitmap on the main thread; the size string is built but not used.
 */
class HotShareHolder$3$1 implements Runnable {
  private HotShareHolder$3 owner;

  private Bitmap bitmap;
  
  HotShareHolder$3$1( HotShareHolder$3 response,Bitmap loadedBitmap)
  {
    this.owner = response;
    this.bitmap = loadedBitmap;
  }

  @Override
  public void run()
  {
    owner.imageView.setImageBitmap(bitmap);

    String s = "bitmap:" +  owner.imageView.getWidth() + ";" +  owner.imageView.getHeight();
  }
}
