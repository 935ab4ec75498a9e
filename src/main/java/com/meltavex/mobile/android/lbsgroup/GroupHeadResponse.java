/*
 * Receives a downloaded group head for one ImageView and posts it to the application's main
 * handler, so the view is only touched on the main thread. A failed download or a null bitmap
 * leaves the view unchanged.
 */
package com.meltavex.mobile.android.lbsgroup;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class GroupHeadResponse extends ImageLoader$TagResponse
{
    /**
     * GroupHeadRunnable reads this view when it runs.
     */
    final ImageView imageView;

    public GroupHeadResponse(AllLBSGroupFragment fragment, String url, ImageView imgView)
    {
        super(url);
        this.imageView = imgView;
    }

    @Override
    public final void onFailed()
    {

    }

    private void showBitmap(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            RenrenApplication.getMainHandler().post(new GroupHeadRunnable(this, bitmap));
        }
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object attachment)
    {
        showBitmap(bitmap);
    }
}
