/*
 * Publish button handler that opens the comment publisher. With a share-comment model present it
 * passes the model's create and update times as ids; otherwise it passes the owner id and the
 * parent album id.
 */
package com.meltavex.mobile.android.photo;

import android.view.View;
import android.view.View.OnClickListener;

class PhotosNew$13 implements OnClickListener {
    private PhotosNew m;

    PhotosNew$13(PhotosNew albumDir) {
        super();
        m = albumDir;
    }

    @Override
    public void onClick(View arg0) {
        if (m.warnUnimplemented()) {
            m.publishComment(m.shareCommentModel.getCreateTime(),
                    m.shareCommentModel.getUpdateTime());
        } else {
            m.publishComment(m.dataHolder.sortId, m.getParentAlbumId());
        }
        return;
    }
}
