package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;

/**
 * Applies the loaded bitmap on the main thread.
 */
class HotShareHolder$1$1 implements Runnable {
  private HotShareHolder$1 owner;
  private Bitmap bitmap;
  
  HotShareHolder$1$1( HotShareHolder$1 response,Bitmap loadedBitmap)
  {
    this.owner = response;
    this.bitmap = loadedBitmap;
  }

  @Override
  public void run()
  {
    this.owner.imageView.setImageBitmap(this.bitmap);
  }
}
