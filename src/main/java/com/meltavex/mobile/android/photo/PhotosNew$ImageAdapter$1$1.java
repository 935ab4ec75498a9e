/*
 * Runs on the UI thread to place a loaded thumbnail into its ImageView.
 */
package com.meltavex.mobile.android.photo;

import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.network.talk.utils.L;

class PhotosNew$ImageAdapter$1$1 implements Runnable {
    private String                     url;
    private Bitmap                     bitmap;
    private PhotosNew$ImageAdapter$1 parent;

    PhotosNew$ImageAdapter$1$1(PhotosNew$ImageAdapter$1 arg0, String arg1,
            Bitmap arg2) {
        super();
        parent = arg0;
        url = arg1;
        bitmap = arg2;
    }

    @Override
    public void run() {
        // All three checks must hold: the url matches the requested one, it matches the view's
        // current tag, and no scroll is in progress. A recycled view that bindItem has re-tagged
        // fails the tag check, and in any failing case the bitmap is dropped.
        if(url.equals(parent.tag) && url.equals(parent.view.getTag()) && !parent.adapter.photos.scrolling){
            L.info("set image bitmap :%s", parent.tag);
            parent.view
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            parent.adapter.photos.itemWidth,
                            parent.adapter.photos.itemHeight));
            parent.view.setImageBitmap(bitmap);
        }
    }
}
