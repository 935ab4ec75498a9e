/*
 * Response for an asynchronous thumbnail request made by ChatItemFacade_FeedPhoto.loadImage. When
 * the loader delivers a bitmap, it checks the tags and posts a ChatItemFacade_FeedPhoto$2$1 to the
 * main handler to set the bitmap on the ImageView.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatItemFacade_FeedPhoto$2 extends ImageLoader$TagResponse {
    private String tag3;
    final ImageView imageView;
    ChatItemFacade_FeedPhoto$2(ChatItemFacade_FeedPhoto facade,
            final String tag1, final String tag,
            final ImageView imageView) {
        super(tag1);
        this.tag3 = tag;
        this.imageView = imageView;
    }

    @Override
    protected final void onBitmap(final Bitmap bitmap, Object tag2) {
        String tag = (String) tag2;
        // Only show the bitmap if the view is still bound to this url.
        if (tag.equals(tag3) && tag.equals(imageView.getTag()) && bitmap != null) {
            RenrenApplication.getMainHandler().post(new ChatItemFacade_FeedPhoto$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }
}
