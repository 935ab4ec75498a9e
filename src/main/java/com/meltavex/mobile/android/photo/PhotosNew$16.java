/*
 * Handler that publishComment gives to the share publisher. On message 0 it sends the text in
 * msg.obj through ServiceProvider.share, together with the two stored ids and a response that
 * reports the result.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;

class PhotosNew$16 extends Handler {
    final PhotosNew photos;
    private long                photoId;
    private long                albumId;

    /**
     * photoId receives publishComment's second argument and albumId receives its first.
     */
    PhotosNew$16(PhotosNew arg0, long arg1, long arg2) {
        super();
        photos = arg0;
        photoId = arg1;
        albumId = arg2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                String comment = (String) msg.obj;
                ServiceProvider.share(photoId, albumId, 8, 0, comment, null, 0, 0, new PhotosNew$16$1(this), false);
            }
            default:
                return;
        }
    }
}
