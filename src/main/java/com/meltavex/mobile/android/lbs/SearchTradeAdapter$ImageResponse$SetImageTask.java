package com.meltavex.mobile.android.lbs;

import android.graphics.Bitmap;

/**
 * Sets the decoded bitmap on the target view, unless the row was recycled for another URL after
 * the post; posted to the main handler because views must only be touched on the UI thread.
 */
class SearchTradeAdapter$ImageResponse$SetImageTask
    implements Runnable
{

    SearchTradeAdapter$ImageResponse$SetImageTask(SearchTradeAdapter$ImageResponse owner, Bitmap bitmap)
    {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        if (owner.expectedUrl.equals(owner.target.getTag()))
            owner.target.setImageBitmap(bitmap);
    }

    private Bitmap bitmap;
    private SearchTradeAdapter$ImageResponse owner;
}
