/*
 * Image-load callback used for a holder's own photo and video images. Like HotShareHolder$1, it
 * posts the bitmap to the main thread only while the view's tag still equals the cookie, and a
 * failed load changes nothing.
 */
package com.meltavex.mobile.android.hotshare;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class HotShareHolder$3 extends ImageLoader$TagResponse
{
    private HotShareHolder holder;
    final ImageView imageView;
    
    HotShareHolder$3(HotShareHolder shareHolder, String tag,
            ImageView view) {
        super(tag);
        this.imageView = view;
    }

    private void setBitmapIfTagMatches(Bitmap bitmap, String imageUrl)
    {
        if (!imageUrl.equals(this.imageView.getTag()))
            return;

        if (bitmap == null)
            return;

        RenrenApplication.getMainHandler().post(new HotShareHolder$3$1(this, imageUrl, bitmap));
    }

    @Override
    public final void onFailed()
    {
    }

    @Override
    protected final void onBitmap(Bitmap bitmap, Object cookie)
    {
        // The view's tag is set to the request URL just before the request, so a mismatch means
        // the view was rebound to another URL in the meantime.
        if (!((String)cookie).equals(this.imageView.getTag()))
            return;

        // A null bitmap is dropped, and the view keeps whatever it showed.
        if (bitmap == null)
            return;

        RenrenApplication.getMainHandler().post(new HotShareHolder$3$1(this, (String)cookie, bitmap));
    }
}
