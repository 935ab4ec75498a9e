/*
 * Response for an asynchronous background request made by ChatItemFacade_FeedPhoto.loadBackground.
 * It mirrors ChatItemFacade_FeedPhoto$2 but targets any View and its background instead of an
 * ImageView's image.
 */
package com.meltavex.mobile.android.chat.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatItemFacade_FeedPhoto$3 extends ImageLoader$TagResponse {
    private String tag4;
    final View view;
    ChatItemFacade_FeedPhoto$3(ChatItemFacade_FeedPhoto facade,
            final String tag1, final String tag,
            final View view) {
        super(tag1);
        this.tag4 = tag;
        this.view = view;
    }

    @Override
    protected final void onBitmap(final Bitmap bitmap, Object tag2) {
        String tag = (String) tag2;
        // Only show the bitmap if the view is still bound to this url.
        if (tag.equals(tag4) && tag.equals(view.getTag()) && bitmap != null) {
            // The view change is posted to the application's main handler because Android views
            // may only be changed on the main thread, whatever thread delivers onBitmap.
            RenrenApplication.getMainHandler().post(new ChatItemFacade_FeedPhoto$3$1(this, bitmap));
        }
    }

    @Override
    public final void onFailed() {
    }
}
