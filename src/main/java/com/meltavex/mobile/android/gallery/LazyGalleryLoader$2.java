/*
 * Background task for the full-size view: if the gallery still shows the position, it decodes the
 * image at the path through ImageUtil and posts the bitmap to its handler, which caches and
 * reports it.
 */
package com.meltavex.mobile.android.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.img.ImageUtil;
import com.meltavex.mobile.android.utils.Methods;

//TODO Do not consider rotation yet!
class LazyGalleryLoader$2 implements Runnable {
  private LazyGalleryLoader loader;
  private GalleryActivity activity;
  private int position;
  private String key;
  private Handler handler;

  LazyGalleryLoader$2(LazyGalleryLoader loader, GalleryActivity activity, int i, String s, Handler handler) {
    this.activity = activity;
    position = i;
    key = s;
    this.handler = handler;
  }

  @Override
  public final void run() {
    // When the position is no longer visible, no message is sent, so the callback gets neither a
    // result nor a failure.
    if (activity.isPositionVisible(position)) {
      try {
        Bitmap bmp = ImageUtil.loadBitmap(key, false);
        Message msg = Message.obtain();
        msg.obj = bmp;
        handler.sendMessage(msg);
      } catch (Exception e) {
        e.printStackTrace();
        Methods.printError(e);
        // 如果图片加载出错，发个空的回去
        Message msg = Message.obtain();
        handler.sendMessage(msg);
      } catch (OutOfMemoryError e) {
        e.printStackTrace();
        Methods.printError(e);
      }
    }
  }
}
