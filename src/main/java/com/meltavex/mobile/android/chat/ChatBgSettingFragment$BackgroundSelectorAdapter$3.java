/*
 * Image loader callback for one grid thumbnail. When a bitmap arrives, it checks that the
 * delivered tag and the view's current tag both equal the URL this response was built for. It then
 * posts the bitmap to the main thread. Failures are ignored, so the view keeps whatever it already
 * shows.
 */
package com.meltavex.mobile.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.img.ImageLoader$TagResponse;

class ChatBgSettingFragment$BackgroundSelectorAdapter$3 extends ImageLoader$TagResponse {
    private String url;
    final ImageView imageView;
    private ChatBgSettingFragment$BackgroundSelectorAdapter adapter;

    ChatBgSettingFragment$BackgroundSelectorAdapter$3(ChatBgSettingFragment$BackgroundSelectorAdapter adapter, String url, String url1, ImageView imageView) {
        // The first URL goes to the superclass as the request tag; the second is kept here for the
        // match check.
        super(url);
        this.url = url1;
        this.imageView = imageView;
    }

    @Override
    public final void onFailed() {

    }

    private void setBitmapIfMatch(Bitmap bitmap, String tag) {
        if (tag.equals(url) && tag.equals(imageView.getTag())) {
            if (bitmap != null) {
                RenrenApplication.getMainHandler().post(
                        new ChatBgSettingFragment$BackgroundSelectorAdapter$3$1(this, bitmap));
            }
        }
    }

    @Override
    protected final void onBitmap(Bitmap bm, Object args) {
        // args is cast to String and equals is called on it, so a null or non-string argument
        // throws.
        String tag = (String) args;
        // A recycled view may already be tagged with another URL. For example, if the view is now
        // tagged B and A's bitmap arrives late, nothing is set.
        if (tag.equals(url) && tag.equals(imageView.getTag())) {
            if (bm != null) {
                RenrenApplication.getMainHandler().post(
                        new ChatBgSettingFragment$BackgroundSelectorAdapter$3$1(this, bm));
            }
        }
    }
}
