/*
 * Runnable posted to the main handler so the loaded bitmap is set on the image view from the UI
 * thread.
 */
package com.meltavex.mobile.android.news;

import android.graphics.Bitmap;

class FriendsBirthdayListAdapter$2$1 implements Runnable
{
  private FriendsBirthdayListAdapter$2 owner;
  private Bitmap bitmap;

  FriendsBirthdayListAdapter$2$1(FriendsBirthdayListAdapter$2 owner, Bitmap bitmap)
  {
    this.owner = owner;
    this.bitmap = bitmap;
  }

  @Override
  public void run()
  {
    this.owner.imageView.setImageBitmap(this.bitmap);
  }
}
