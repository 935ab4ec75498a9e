/*
 * Handler that publishShare gives to the share publisher. Message 0 carries the typed text, which
 * is sent through ServiceProvider.share with the stored ids.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.mobile.android.service.ServiceProvider;

class PhotosNew$17 extends Handler {
    final PhotosNew photos;
    private long                     photoId;
    private long                     albumId;

    PhotosNew$17(PhotosNew arg0, long id_1, long paraid_1) {
        super();
        photos = arg0;
        photoId = id_1;
        albumId = paraid_1;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                String comment = (String) msg.obj;
                // This is the same call as in PhotosNew$16, except that the fourth argument is 1
                // rather than 0; other message codes are ignored.
                ServiceProvider.share(photoId, albumId, 8, 1, comment, null, 0, 0, new PhotosNew$17$1(this), false);
            }
            default:
        }
        return;
    }
}
