/*
 * Image loader callback for one slot of a feed image view: a bitmap is shown only if the slot's
 * tag still equals the URL it arrived for, and the view update is posted to the main handler.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.view.FeedImageView;

class BaseCommentFragment$10 extends ImageLoader$TagResponse {
    
    private BaseCommentFragment fragment;
    
    final FeedImageView view;
    
    final int position;
    
    BaseCommentFragment$10(BaseCommentFragment  baseCommentFragment, String url, FeedImageView view, int position) {
        super(url);
        this.view = view;
        this.position = position;
    }

   private void postImage(final Bitmap bitmap, String url) {
        if (url.equals(view.getImageTag(position)) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$10$1(this, bitmap));

        }

    }

    @Override
    public final void onFailed() {
    }

	@Override
	protected final void onBitmap(Bitmap bitmap, Object param) {

        String url = (String) param;
        // loadFeedImage retags the slot before each request, so this check drops a bitmap that
        // arrives after the slot was reused for another URL; a null bitmap is ignored.
        if (url.equals(view.getImageTag(position)) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new BaseCommentFragment$10$1(this, bitmap));

        }
	}
}
