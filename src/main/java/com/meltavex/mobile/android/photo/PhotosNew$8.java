/*
 * Message handler for the overflow menu, fed by PhotosNew$10 with the tapped row as the message
 * code: 0 opens the comment page, 1 starts a share, and 2 scrolls to the top.
 */
package com.meltavex.mobile.android.photo;

import android.os.Handler;
import android.os.Message;

class PhotosNew$8 extends Handler {
    private PhotosNew m;

    PhotosNew$8(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            m.openCommentPage();
            break;
        case 1:
            // When a share-comment model is present, its two times replace the owner and album
            // ids.
            if (m.warnUnimplemented()) {
                m.publishShare(m.shareCommentModel.getCreateTime(),
                        m.shareCommentModel.getUpdateTime());
            } else {
                m.publishShare(m.dataHolder.sortId, m.getParentAlbumId());
            }
            break;
        case 2:
            m.applyNightMode();
            break;
        }
    }
}
