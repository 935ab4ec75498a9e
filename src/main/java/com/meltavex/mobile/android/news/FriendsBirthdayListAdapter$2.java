/*
 * Image-loader response for one avatar. A bitmap is applied only if it is non-null, its tag equals
 * the URL this row asked for and the image view's current tag still equals that URL; it is then
 * posted to the main thread. Failures leave the view unchanged.
 */
package com.meltavex.mobile.android.news;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class FriendsBirthdayListAdapter$2 extends ImageLoader$TagResponse
{
  private String expectedUrl;
  final ImageView imageView;
  private FriendsBirthdayListAdapter adapter;

  FriendsBirthdayListAdapter$2(FriendsBirthdayListAdapter friendsBirthdayListAdapter, String tag, String url, ImageView view)
  {
    super(tag);
    this.expectedUrl = url;
    this.imageView = view;
  }

  @Override
  public final void onFailed()
  {
  }

  @Override
  protected final void onBitmap(Bitmap bitmap, Object tag)
  {
    String str = (String)tag;
    // Example: a row reused for URL B while A was loading now has tag B, so A's result is dropped.
    if ((str.equals(this.expectedUrl)) && (str.equals(this.imageView.getTag())) && (bitmap != null))
      RenrenApplication.getMainHandler().post(new FriendsBirthdayListAdapter$2$1(this, bitmap));
  }

  private void setImageIfTagMatches(Bitmap bitmap, String url)
  {
    if ((url.equals(this.expectedUrl)) && (url.equals(this.imageView.getTag())) && (bitmap != null))
    {
      RenrenApplication.getMainHandler().post(new FriendsBirthdayListAdapter$2$1(this, bitmap));
    }
  }
}
