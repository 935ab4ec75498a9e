/*
 * Image loader callback used by loadImageAsync: any non-null bitmap is posted to the main handler
 * and set on the view, with no check that the view still wants that URL.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class BaseCommentFragment$11 extends ImageLoader$TagResponse {
    
    private BaseCommentFragment fragment;
    
    final ImageView view;
    
    
    BaseCommentFragment$11(BaseCommentFragment  baseCommentFragment, String url, ImageView view) {
        super(url);
        this.view = view;
    }

    private void postBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$11$1(this, bitmap));
        }

    }

    @Override
    public final void onFailed() {
    }

	@Override
    protected final void onBitmap(Bitmap bitmap, Object param) {

        // A null bitmap, like onFailed, leaves the view as it was.
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$11$1(this, bitmap));
        }
    }
}
