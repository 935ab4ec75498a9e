/*
 * Receives the result of an asynchronous avatar request for one grid cell, then hands the bitmap
 * to a Runnable posted on the main handler, which sets it on the cell's ImageView.
 */
package com.meltavex.mobile.android.contact;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ContactGridViewAdapter$1 extends ImageLoader$TagResponse {
    final ImageView imageView;
    private String key;
    private ContactGridViewAdapter baseAdapter;
    ContactGridViewAdapter$1(ContactGridViewAdapter baseAdapter, String url,String key,ImageView imageView) {
        super(url);
        this.key = key;
        this.imageView = imageView;
    }

    private void showBitmap(android.graphics.Bitmap bmp, String url){
        // The tag check matters because cells are reused: if the ImageView was rebound to another
        // contact meanwhile, its tag holds that url and this late bitmap is dropped.
        if(url.equals(key) && url.equals(imageView.getTag()) && bmp!=null){
            RenrenApplication.getMainHandler().post(new ContactGridViewAdapter$1$1(this, bmp));
        }
    }
    @Override
    public final void onFailed() {
    }
    @Override
    protected final void onBitmap(android.graphics.Bitmap b,Object url) {
        showBitmap(b, (String)url);
    }               
}
