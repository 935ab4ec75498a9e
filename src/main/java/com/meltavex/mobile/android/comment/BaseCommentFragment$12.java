/*
 * Image loader callback used by loadFeedImageWithAnim: a bitmap is shown only when its URL equals
 * both the expected URL given at construction and the slot's current tag, and the slot update is
 * then posted to the main handler.
 */
package com.meltavex.mobile.android.comment;

import android.graphics.Bitmap;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;
import com.meltavex.mobile.android.view.FeedImageView;

public class BaseCommentFragment$12 extends ImageLoader$TagResponse {
    private BaseCommentFragment fragment;
    
    private String expectUrl;
    
    final FeedImageView view;
    
    final int position;
    
    public BaseCommentFragment$12(BaseCommentFragment baseCommentFragment, String url, String expectUrl, FeedImageView view, int position) {
        super(url);
        this.expectUrl = expectUrl;
        this.view = view;
        this.position = position;
    }

    private void postImage(final Bitmap bitmap, String url) {
        if (url.equals(expectUrl) && url.equals(view.getImageTag(position))) {
            if (bitmap != null) {
                RenrenApplication.getMainHandler().post(new BaseCommentFragment$12$1(this,bitmap));
            }
        }

    }
    
    @Override
    public final void onFailed() {
    }

	@Override
	protected final void onBitmap(Bitmap bitmap, Object tag) {

        String url = (String) tag;
        // Both checks must pass: a slot retagged from URL a to URL b after the request was made
        // drops a's bitmap, because the tag no longer matches.
        if (url.equals(expectUrl) && url.equals(view.getImageTag(position))) {
            if (bitmap != null) {
                RenrenApplication.getMainHandler().post(new BaseCommentFragment$12$1(this,bitmap));
            }
        }
	}
}
