/*
 * Background task for one thumbnail: unless the context is a GalleryActivity that no longer shows
 * the position, it fetches the MediaStore thumbnail of the loader's chosen kind for the image id,
 * rotates it by the EXIF orientation of the path and posts it to the handler.
 */
package com.meltavex.mobile.android.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.meltavex.mobile.android.utils.Methods;

class LazyGalleryLoader$4 implements Runnable {
  private LazyGalleryLoader loader;
  private Context context;
  private int position;
  private int imageId;
  private String path;
  private Handler handler;

  LazyGalleryLoader$4(LazyGalleryLoader loader, Context context, int i, int i1, String s, Handler handler) {
    this.loader = loader;
    this.context = context;
    position = i;
    imageId = i1;
    path = s;
    this.handler = handler;
  }

  @Override
  public final void run() {
    try {
      boolean flag = true;
      if (context instanceof GalleryActivity) {
        flag = ((GalleryActivity) context).isPositionVisible(position);
      }
      if (flag) {
        Bitmap bmp = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), imageId, loader.thumbnailKind, null);
        // A null thumbnail stays null through rotateBitmapByExif, so the message carries no bitmap
        // and the handler reports failure.
        bmp = MultiImageManager.rotateBitmapByExif(path, bmp);
        Message msg = Message.obtain();
        msg.obj = bmp;
        handler.sendMessage(msg);
      }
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
