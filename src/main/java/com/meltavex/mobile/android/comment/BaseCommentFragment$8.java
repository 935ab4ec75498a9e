/*
 * Avatar loader callback used by loadImageUrl: a non-null bitmap is posted to the main handler and
 * set on the view; failures and null bitmaps leave the view unchanged.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class BaseCommentFragment$8 extends ImageLoader$TagResponse {
    private BaseCommentFragment fragment;
    final ImageView view;
    BaseCommentFragment$8(BaseCommentFragment  baseCommentFragment, String url, ImageView view) {
        super(url);
        this.view = view;
    }

    private void postBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$8$1(this, bitmap));
        }

    }

    @Override
    public final void onFailed() {
    }

	@Override
	protected final void onBitmap(Bitmap bitmap, Object param) {

        // No URL tag is checked, so whichever request finishes last sets the view.
        if (bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$8$1(this, bitmap));
        }
	}
}
