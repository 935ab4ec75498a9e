/*
 * Image-load callback that sets no view. Once a non-null bitmap arrives for the URL held as
 * sourceKey, it posts an adapter refresh to the main thread. HotShareHolder uses it when
 * preloading thumbnails, so the affected rows are bound again after the load. Failures do nothing.
 */
package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

final class HotShareHolder$2 extends ImageLoader$TagResponse
{
  private String sourceKey;
  final BaseAdapter adapter;

  HotShareHolder$2(String tag,String key,BaseAdapter listAdapter)
  {
    super(tag);
    this.sourceKey = key;
    this.adapter = listAdapter;
  }

  private void notifyIfMatches(Bitmap bitmap, String imageUrl)
  {
    if (!imageUrl.equals(this.sourceKey))
      return;

    if (bitmap == null)
      return;

    RenrenApplication.getMainHandler().post(new HotShareHolder$2$1(this));
  }

  @Override
  public final void onFailed()
  {
  }

  @Override
  protected final void onBitmap(Bitmap bitmap, Object cookie)
  {
    // A cookie that differs from sourceKey is ignored, so only the requested URL triggers a
    // refresh.
    if (!((String)cookie).equals(this.sourceKey))
      return;

    if (bitmap == null)
      return;

    RenrenApplication.getMainHandler().post(new HotShareHolder$2$1(this));
  }
}
